import java.util.ArrayList;

/**
 * One set of cut points, for a predictor or for the class, and how often it was selected.
 */
public class CutPointSetPredictor implements Comparable{

	//ascending Doubles
	public ArrayList listPoints;
	public int countSelected = 1;

	public CutPointSetPredictor(ArrayList listPoints){
		this.listPoints = listPoints;
	}

	/**
	 * cutPoints is null for an attribute without cut points, which gives an empty list.
	 */
	public CutPointSetPredictor(double[] cutPoints){
		listPoints = new ArrayList();
		if (cutPoints!=null)
			for (int i=0;i<cutPoints.length;i++)
				listPoints.add(new Double(cutPoints[i]));
	}

	public boolean equals(Object obj){
		return (obj instanceof CutPointSetPredictor) && listPoints.equals(((CutPointSetPredictor)obj).listPoints);
	}

	public int hashCode(){
		return listPoints.hashCode();
	}

	//the most selected set goes first
	public int compareTo(Object obj){
		return ((CutPointSetPredictor)obj).countSelected - countSelected;
	}
}
