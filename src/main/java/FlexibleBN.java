import weka.classifiers.Classifier;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Flexible Bayesian network classifier: densities are kernel estimates over the training
 * instances of each class, a Gaussian kernel for a numeric predictor and a smoothed indicator
 * (Laplace-corrected frequencies) for a nominal one.
 * iModel 0 is naive Bayes and 1 is TAN.
 */
public class FlexibleBN extends Classifier{

	public int iModel = 0;

	//training instances of each class
	private Instances [] m_ClassInstances;
	private double [] m_ClassPriors;
	//[attribute][class] normal-reference bandwidth of the numeric predictors
	private double [][] m_Bandwidths;
	//TAN parent of each attribute, -1 for none
	private int [] m_Parents;

	public void buildClassifier(Instances data) throws Exception{
		Instances insTrain = new Instances(data);
		insTrain.deleteWithMissingClass();
		int iNumClasses = insTrain.numClasses();
		int iNumAtt = insTrain.numAttributes();

		//class prior with a Laplace correction
		m_ClassInstances = new Instances[iNumClasses];
		m_ClassPriors = new double[iNumClasses];
		for (int c=0; c<iNumClasses; c++)
			m_ClassInstances[c] = new Instances(insTrain, 0);
		for (int i=0; i<insTrain.numInstances(); i++)
			m_ClassInstances[(int)insTrain.instance(i).classValue()].add(insTrain.instance(i));
		for (int c=0; c<iNumClasses; c++)
			m_ClassPriors[c] = (m_ClassInstances[c].numInstances()+1.0)/(insTrain.numInstances()+iNumClasses);

		//h = 1.06 sd n^(-1/5); the sd of all instances stands in for a class with no spread
		m_Bandwidths = new double[iNumAtt][iNumClasses];
		for (int j=0; j<iNumAtt; j++){
			if (j==insTrain.classIndex() || !insTrain.attribute(j).isNumeric())
				continue;
			double dSdAll = Math.sqrt(insTrain.variance(j));
			for (int c=0; c<iNumClasses; c++){
				double dSd = Math.sqrt(m_ClassInstances[c].variance(j));
				dSd = (dSd>0) ? dSd : ((dSdAll>0) ? dSdAll : 1);
				m_Bandwidths[j][c] = 1.06*dSd*Math.pow(m_ClassInstances[c].numInstances(), -0.2);
			}
		}

		m_Parents = new int[iNumAtt];
		for (int j=0; j<iNumAtt; j++)
			m_Parents[j] = -1;
		if (iModel==1)
			buildTree(insTrain);
	}

	/**
	 * Maximum weighted spanning tree over the conditional mutual information of each pair of
	 * predictors given the class, rooted at the first predictor.
	 */
	private void buildTree(Instances insTrain){
		int iNumAtt = insTrain.numAttributes();
		double [][] dCMI = new double[iNumAtt][iNumAtt];
		//I(Xi;Xj|C) estimated on the training data with the kernel densities
		for (int a=0; a<iNumAtt; a++)
			for (int b=a+1; b<iNumAtt; b++){
				if (a==insTrain.classIndex() || b==insTrain.classIndex())
					continue;
				int iNum = 0;
				for (int i=0; i<insTrain.numInstances(); i++){
					Instance ins = insTrain.instance(i);
					if (ins.isMissing(a) || ins.isMissing(b))
						continue;
					int c = (int)ins.classValue();
					dCMI[a][b] = dCMI[a][b] + Math.log(density(ins, a, b, c)/(density(ins, a, -1, c)*density(ins, b, -1, c)));
					iNum++;
				}
				dCMI[a][b] = (iNum>0) ? dCMI[a][b]/iNum : 0;
				dCMI[b][a] = dCMI[a][b];
			}

		//Prim's algorithm from the first predictor
		boolean [] bInTree = new boolean[iNumAtt];
		bInTree[insTrain.classIndex()] = true;
		int iRoot = (insTrain.classIndex()==0) ? 1 : 0;
		if (iRoot>=iNumAtt)
			return;
		bInTree[iRoot] = true;
		for (int iAdded=2; iAdded<iNumAtt; iAdded++){
			int iBestFrom = -1, iBestTo = -1;
			for (int a=0; a<iNumAtt; a++)
				for (int b=0; b<iNumAtt; b++)
					if (bInTree[a] && a!=insTrain.classIndex() && !bInTree[b] && (iBestFrom<0 || dCMI[a][b]>dCMI[iBestFrom][iBestTo])){
						iBestFrom = a;
						iBestTo = b;
					}
			m_Parents[iBestTo] = iBestFrom;
			bInTree[iBestTo] = true;
		}
	}

	/**
	 * Kernel of a training value around the value of ins for attribute j and class c.
	 */
	private double kernel(Instance ins, Instance insTrain, int j, int c){
		if (ins.attribute(j).isNumeric()){
			double dH = m_Bandwidths[j][c];
			double dZ = (ins.value(j)-insTrain.value(j))/dH;
			return Math.exp(-0.5*dZ*dZ)/(Math.sqrt(2*Math.PI)*dH);
		}
		//smoothed indicator: averaged over the class it gives (count+1)/(n+numValues)
		double dN = m_ClassInstances[c].numInstances();
		return (dN*((ins.value(j)==insTrain.value(j)) ? 1 : 0)+1)/(dN+ins.attribute(j).numValues());
	}

	/**
	 * f(x_j | c), or f(x_j, x_p | c) with a product kernel when p is not -1.
	 */
	private double density(Instance ins, int j, int p, int c){
		double dSum = 0;
		int iNum = 0;
		for (int i=0; i<m_ClassInstances[c].numInstances(); i++){
			Instance insTrain = m_ClassInstances[c].instance(i);
			if (insTrain.isMissing(j) || (p>=0 && insTrain.isMissing(p)))
				continue;
			dSum = dSum + kernel(ins, insTrain, j, c)*((p>=0) ? kernel(ins, insTrain, p, c) : 1);
			iNum++;
		}
		return (iNum>0) ? dSum/iNum : 1;
	}

	/**
	 * Class prior times the density of each known predictor; with TAN a predictor with a known
	 * parent uses f(x, parent | c) / f(parent | c).
	 */
	public double [] distributionForInstance(Instance ins) throws Exception{
		double [] dLogProbs = new double[m_ClassPriors.length];
		for (int c=0; c<m_ClassPriors.length; c++){
			dLogProbs[c] = Math.log(m_ClassPriors[c]);
			for (int j=0; j<ins.numAttributes(); j++){
				if (j==ins.classIndex() || ins.isMissing(j))
					continue;
				int p = m_Parents[j];
				if (p>=0 && !ins.isMissing(p))
					dLogProbs[c] = dLogProbs[c] + Math.log(density(ins, j, p, c)/density(ins, p, -1, c));
				else
					dLogProbs[c] = dLogProbs[c] + Math.log(density(ins, j, -1, c));
			}
		}
		//normalise, shifted by the largest log so that small densities do not underflow
		double dMax = dLogProbs[Utils.maxIndex(dLogProbs)];
		double [] dProbs = new double[dLogProbs.length];
		for (int c=0; c<dProbs.length; c++)
			dProbs[c] = Math.exp(dLogProbs[c]-dMax);
		Utils.normalize(dProbs);
		return dProbs;
	}
}
