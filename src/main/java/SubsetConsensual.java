import java.util.ArrayList;

/**
 * One predictor subset selected by CFS, how often it was selected and its summed merit.
 */
public class SubsetConsensual implements Comparable{

	private String sSubsetNames;
	private int iSelectedCounts;
	private double dMerit;
	//for each selected predictor, its candidate cut-point sets (none for flexible classifiers)
	public ArrayList [] arrDiscretizationPoints;

	/**
	 * selectedIndices has the class last. Each predictor's list starts with its set in predictorsDiscretization.
	 */
	public SubsetConsensual(String subsetNames, int[] selectedIndices, int selectedCounts, double merit, ArrayList[] predictorsDiscretization, boolean bFlexible){
		sSubsetNames = subsetNames;
		iSelectedCounts = selectedCounts;
		dMerit = merit;
		if (bFlexible){
			//flexible classifiers keep continuous predictors
			arrDiscretizationPoints = new ArrayList[0];
		}else{
			arrDiscretizationPoints = new ArrayList[selectedIndices.length - 1];
			for (int i=0;i<arrDiscretizationPoints.length;i++){
				arrDiscretizationPoints[i] = new ArrayList();
				arrDiscretizationPoints[i].add(predictorsDiscretization[selectedIndices[i]].get(0));
			}
		}
	}

	public String getSubsetNames(){
		return sSubsetNames;
	}

	public int getSelectedCounts(){
		return iSelectedCounts;
	}

	public void setSelectedCounts(int selectedCounts){
		iSelectedCounts = selectedCounts;
	}

	public double getMerit(){
		return dMerit;
	}

	public void setMerit(double merit){
		dMerit = merit;
	}

	public boolean equals(Object obj){
		return (obj instanceof SubsetConsensual) && sSubsetNames.equals(((SubsetConsensual)obj).sSubsetNames);
	}

	public int hashCode(){
		return sSubsetNames.hashCode();
	}

	//the most selected subset goes first, ties broken by the higher merit
	public int compareTo(Object obj){
		SubsetConsensual other = (SubsetConsensual)obj;
		if (other.iSelectedCounts != iSelectedCounts)
			return other.iSelectedCounts - iSelectedCounts;
		return Double.compare(other.dMerit, dMerit);
	}
}
