import weka.attributeSelection.BestFirst;

/**
 * Weka's BestFirst that hands on the merit of the best subset it found.
 */
public class BestFirstMulti extends BestFirst{

	public double getBestMerit(){
		return m_bestMerit;
	}
}
