import java.util.ArrayList;

/**
 * One candidate discretization of the class, with the sums of its results over the bootstraps.
 * E0 sums come from the out-of-bag sets and ER sums from resubstitution.
 */
public class CutPointSet{

	public ArrayList listPoints = new ArrayList();
	//consensual CFS subsets found with these cut points
	public ArrayList listFSS = new ArrayList();

	//per class
	public double [] arrClassPriors;
	public double [] dTPE0;
	public double [] dTPER;
	public double [] dROCE0;
	public double [] dROCER;
	public int [] iNumRocE0;
	public int [] iNumRocER;
	public double [] dFmeasureE0;
	public double [] dFmeasureER;
	public double [] dRecallE0;
	public double [] dRecallER;
	public double [] dPrecisionE0;
	public double [] dPrecisionER;

	public double dAccuracyE0=0, dAccuracyER=0;
	public double dBrierScoreE0=0, dBrierScoreER=0;
	public double dRootMeanSquareErrorE0=0, dRootMeanSquareErrorER=0;
	public double dRelativeAbsoluteErrorE0=0, dRelativeAbsoluteErrorER=0;
	public double dRootMeanPriorSquaredErrorE0=0, dRootMeanPriorSquaredErrorER=0;
	public double dRootRelativeSquaredErrorE0=0, dRootRelativeSquaredErrorER=0;
	public double dKBRelatieveInformationE0=0, dKBRelatieveInformationER=0;
	public double dKBInformationE0=0, dKBInformationER=0;
	public double dKBMeanInformationE0=0, dKBMeanInformationER=0;
	public double dKappaE0=0, dKappaER=0;
	public double dFayyadEntropy=0;
	public int iNumPerformances=0;

	public CutPointSet(int numClasses){
		arrClassPriors = new double[numClasses];
		dTPE0 = new double[numClasses];
		dTPER = new double[numClasses];
		dROCE0 = new double[numClasses];
		dROCER = new double[numClasses];
		iNumRocE0 = new int[numClasses];
		iNumRocER = new int[numClasses];
		dFmeasureE0 = new double[numClasses];
		dFmeasureER = new double[numClasses];
		dRecallE0 = new double[numClasses];
		dRecallER = new double[numClasses];
		dPrecisionE0 = new double[numClasses];
		dPrecisionER = new double[numClasses];
	}

	//equal cut points, so results of the same set accumulate across bootstraps
	public boolean equals(Object obj){
		return (obj instanceof CutPointSet) && listPoints.equals(((CutPointSet)obj).listPoints);
	}

	public int hashCode(){
		return listPoints.hashCode();
	}
}
