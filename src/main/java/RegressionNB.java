import java.util.Iterator;
import java.util.TreeSet;

import Jama.Matrix;

import weka.classifiers.bayes.NaiveBayes;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Naive Bayes adapted to regression. With a numeric class the posterior over the learning class
 * values is P(y | x) proportional to f(y) * prod f(x_i | y), with Gaussian kernel densities and
 * normal-reference bandwidths. A nominal class is passed to Weka's NaiveBayes unchanged.
 */
public class RegressionNB extends NaiveBayes{

	//sorted distinct class values of the learning rows
	public double [] Yvalues;
	//per row to predict: {observed class (NaN if unknown), posterior mean}
	public double [][] vecPred;
	public int [] arrYears;

	private Instances m_Train;
	//normal-reference bandwidth of each attribute
	private double [] m_Bandwidths;

	public void buildClassifier(Instances data) throws Exception{
		if (data.classAttribute().isNominal()){
			super.buildClassifier(data);
			return;
		}
		m_Train = new Instances(data);
		m_Train.deleteWithMissingClass();
		TreeSet setY = new TreeSet();
		for (int i=0; i<m_Train.numInstances(); i++)
			setY.add(new Double(m_Train.instance(i).classValue()));
		Yvalues = new double[setY.size()];
		Iterator iter = setY.iterator();
		for (int k=0; k<Yvalues.length; k++)
			Yvalues[k] = ((Double)iter.next()).doubleValue();

		//h = 1.06 sd n^(-1/5), 1 for an attribute with no spread
		m_Bandwidths = new double[m_Train.numAttributes()];
		for (int j=0; j<m_Train.numAttributes(); j++){
			if (!m_Train.attribute(j).isNumeric())
				continue;
			double dSd = Math.sqrt(m_Train.variance(j));
			m_Bandwidths[j] = 1.06*((dSd>0) ? dSd : 1)*Math.pow(m_Train.numInstances(), -0.2);
		}
	}

	//Gaussian kernel of attribute j without its normalising factor 1/(sqrt(2 pi) h)
	private double kernel(double dX, int j){
		double dZ = dX/m_Bandwidths[j];
		return Math.exp(-0.5*dZ*dZ);
	}

	/**
	 * Posterior over Yvalues (rows) for each row of toPredict (columns), whose rows are
	 * consecutive years from MainProgram.iYear. Its class is the last attribute.
	 */
	public Matrix distributionForInstances(Instances toPredict){
		int iClass = m_Train.classIndex();
		int iNumRows = toPredict.numInstances();
		Matrix mProbs = new Matrix(Yvalues.length, iNumRows);
		vecPred = new double[iNumRows][2];
		arrYears = new int[iNumRows];

		//kernel weight of each learning row around each Y value; their sum is f(y) up to a constant
		double [][] dWeights = new double[Yvalues.length][m_Train.numInstances()];
		double [] dFy = new double[Yvalues.length];
		for (int k=0; k<Yvalues.length; k++)
			for (int t=0; t<m_Train.numInstances(); t++){
				dWeights[k][t] = kernel(Yvalues[k]-m_Train.instance(t).classValue(), iClass);
				dFy[k] = dFy[k] + dWeights[k][t];
			}

		for (int r=0; r<iNumRows; r++){
			Instance ins = toPredict.instance(r);
			double [] dLogPost = new double[Yvalues.length];
			double dMax = Double.NEGATIVE_INFINITY;
			for (int k=0; k<Yvalues.length; k++){
				dLogPost[k] = Math.log(dFy[k]);
				for (int j=0; j<m_Train.numAttributes(); j++){
					if (j==iClass || ins.isMissing(j))
						continue;
					dLogPost[k] = dLogPost[k] + Math.log(conditional(ins.value(j), j, dWeights[k]));
				}
				dMax = Math.max(dMax, dLogPost[k]);
			}
			double dSum = 0;
			for (int k=0; k<Yvalues.length; k++)
				dSum = dSum + Math.exp(dLogPost[k]-dMax);
			double dMean = 0;
			for (int k=0; k<Yvalues.length; k++){
				mProbs.set(k, r, Math.exp(dLogPost[k]-dMax)/dSum);
				dMean = dMean + Yvalues[k]*mProbs.get(k, r);
			}
			//a missing value is NaN in Weka
			vecPred[r][0] = ins.value(toPredict.numAttributes()-1);
			vecPred[r][1] = dMean;
			arrYears[r] = MainProgram.iYear + r;
		}
		return mProbs;
	}

	/**
	 * f(x_j | y) = f(x_j, y) / f(y), both from product kernels over the learning rows with x_j
	 * known, weighted by dWeightsY; a nominal predictor takes kernel-weighted Laplace frequencies.
	 */
	private double conditional(double dX, int j, double [] dWeightsY){
		double dSum = 0, dWeightSum = 0;
		for (int t=0; t<m_Train.numInstances(); t++){
			Instance insTrain = m_Train.instance(t);
			if (insTrain.isMissing(j))
				continue;
			if (m_Train.attribute(j).isNumeric())
				dSum = dSum + kernel(dX-insTrain.value(j), j)*dWeightsY[t];
			else if (insTrain.value(j)==dX)
				dSum = dSum + dWeightsY[t];
			dWeightSum = dWeightSum + dWeightsY[t];
		}
		if (m_Train.attribute(j).isNumeric())
			return dSum/(dWeightSum*Math.sqrt(2*Math.PI)*m_Bandwidths[j]);
		return (dSum+1)/(dWeightSum+m_Train.attribute(j).numValues());
	}
}
