import weka.core.Instance;
import weka.core.Instances;
import weka.filters.SimpleBatchFilter;

/**
 * Replaces each missing predictor value with the mean (numeric) or mode (nominal) of that
 * attribute over the first batch's instances of the same class. The mean or mode over all first
 * batch instances is used when the class is missing or numeric, or when the class has no known
 * value of the attribute. Later batches are filled with the first batch's statistics.
 */
public class ReplaceMissingValuesCmean extends SimpleBatchFilter{

	//[class value][attribute], the last row is over all instances; NaN where no value is known
	private double [][] m_MeansModes;

	public String globalInfo(){
		return "Replaces missing values with the class-conditional mean or mode of the first batch.";
	}

	protected Instances determineOutputFormat(Instances inputFormat){
		return new Instances(inputFormat, 0);
	}

	protected Instances process(Instances instances){
		int iNumGroups = instances.classAttribute().isNominal() ? instances.numClasses() : 0;
		if (!isFirstBatchDone()){
			m_MeansModes = new double[iNumGroups+1][instances.numAttributes()];
			for (int c=0; c<=iNumGroups; c++){
				Instances insGroup = new Instances(instances, 0);
				for (int i=0; i<instances.numInstances(); i++)
					if (c==iNumGroups || (!instances.instance(i).classIsMissing() && instances.instance(i).classValue()==c))
						insGroup.add(instances.instance(i));
				for (int j=0; j<instances.numAttributes(); j++)
					m_MeansModes[c][j] = (insGroup.attributeStats(j).missingCount<insGroup.numInstances()) ? insGroup.meanOrMode(j) : Double.NaN;
			}
		}
		Instances result = new Instances(instances);
		for (int i=0; i<result.numInstances(); i++){
			Instance ins = result.instance(i);
			int c = (iNumGroups>0 && !ins.classIsMissing()) ? (int)ins.classValue() : iNumGroups;
			for (int j=0; j<result.numAttributes(); j++){
				if (j==result.classIndex() || !ins.isMissing(j))
					continue;
				ins.setValue(j, Double.isNaN(m_MeansModes[c][j]) ? m_MeansModes[iNumGroups][j] : m_MeansModes[c][j]);
			}
		}
		return result;
	}
}
