import weka.attributeSelection.ASSearch;
import weka.attributeSelection.AttributeSelection;
import weka.core.Instances;

/**
 * Weka's AttributeSelection that also keeps the merit of the subset found by its search.
 */
public class AttributeSelectionMerit extends AttributeSelection{

	public double m_bestMerit;
	private ASSearch m_search;

	public void setSearch(ASSearch search){
		super.setSearch(search);
		m_search = search;
	}

	public void SelectAttributes(Instances data) throws Exception{
		super.SelectAttributes(data);
		m_bestMerit = ((BestFirstMulti)m_search).getBestMerit();
	}
}
