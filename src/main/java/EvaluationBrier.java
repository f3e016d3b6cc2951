import weka.classifiers.Evaluation;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.FastVector;
import weka.core.Instances;

/**
 * Weka's Evaluation with the Brier score.
 */
public class EvaluationBrier extends Evaluation{

	public EvaluationBrier(Instances data) throws Exception{
		super(data);
	}

	/**
	 * Mean over the evaluated instances with a known class. Each instance scores the squared
	 * differences between its predicted distribution and the 0/1 actual class, summed over the
	 * classes and divided by the number of classes.
	 */
	public double BrierScore(){
		FastVector arrPredictions = predictions();
		double dSum = 0;
		int iNumKnown = 0;
		for (int i=0; i<arrPredictions.size(); i++){
			NominalPrediction prediction = (NominalPrediction)arrPredictions.elementAt(i);
			if (Double.isNaN(prediction.actual()))
				continue;
			double [] dDist = prediction.distribution();
			double dScore = 0;
			for (int j=0; j<dDist.length; j++){
				double dY = (prediction.actual()==j) ? 1 : 0;
				dScore = dScore + Math.pow(dDist[j]-dY, 2);
			}
			dSum = dSum + dScore/dDist.length;
			iNumKnown++;
		}
		return dSum/iNumKnown;
	}
}
