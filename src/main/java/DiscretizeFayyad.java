import weka.core.Capabilities;
import weka.core.Capabilities.Capability;
import weka.core.ContingencyTables;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.supervised.attribute.Discretize;

/**
 * Weka's supervised Discretize (Fayyad and Irani's MDL) with its cut points readable and the
 * class entropy left by them. Rows with a missing class pass through; the cut points and the
 * entropy come from the rows with a known class.
 */
public class DiscretizeFayyad extends Discretize{

	//cut points of each input attribute, null for an attribute without any
	public double [][] m_CutPoints;
	//over the attributes with cut points, the sum of (instances in interval / all instances with a known class) * class entropy in the interval
	public double m_entropy;

	public Capabilities getCapabilities(){
		Capabilities result = super.getCapabilities();
		result.enable(Capability.MISSING_CLASS_VALUES);
		return result;
	}

	//data is the filter's own copy of the input, so its rows with a missing class can go
	protected void calculateCutPointsByMDL(int index, Instances data){
		data.deleteWithMissingClass();
		super.calculateCutPointsByMDL(index, data);
	}

	protected void calculateCutPoints(){
		super.calculateCutPoints();
		m_CutPoints = super.m_CutPoints;
		m_entropy = 0;
		Instances data = new Instances(getInputFormat());
		data.deleteWithMissingClass();
		for (int iAtt=0; iAtt<m_CutPoints.length; iAtt++){
			if (m_CutPoints[iAtt]==null)
				continue;
			//class counts per interval, a value equal to a cut point falls in the lower interval
			double [][] arrCounts = new double[m_CutPoints[iAtt].length+1][data.numClasses()];
			for (int i=0; i<data.numInstances(); i++){
				Instance ins = data.instance(i);
				if (ins.isMissing(iAtt))
					continue;
				int iInterval = 0;
				while (iInterval<m_CutPoints[iAtt].length && ins.value(iAtt)>m_CutPoints[iAtt][iInterval])
					iInterval++;
				arrCounts[iInterval][(int)ins.classValue()]++;
			}
			for (int k=0; k<arrCounts.length; k++)
				m_entropy = m_entropy + Utils.sum(arrCounts[k])/data.numInstances()*ContingencyTables.entropy(arrCounts[k]);
		}
	}
}
