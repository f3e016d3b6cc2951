/*
 * Checks DiscretizeFayyad on twenty rows whose class flips at 10.5 except at two points. It checks
 * the cut points the filter exposes and the weighted class entropy. It also checks that a row with
 * a missing class changes neither of them yet stays in the output.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;

public class DiscretizeFayyadTest{

	@Test
	public void entropySumsClassEntropyOfIntervalsWeightedByTheirShare() throws Exception{
		Instances data = tinyData();
		DiscretizeFayyad discretize = new DiscretizeFayyad();
		discretize.setInputFormat(data);
		Filter.useFilter(data, discretize);

		assertEquals(1, discretize.m_CutPoints[0].length);
		assertEquals(10.5, discretize.m_CutPoints[0][0], 1e-9);
		// The constant attribute gets no cut, so its entry is null and it adds nothing to the
		// entropy.
		assertNull(discretize.m_CutPoints[1]);
		// each half holds 9 of one class and 1 of the other
		double dHalf = -(0.9*Math.log(0.9)+0.1*Math.log(0.1))/Math.log(2);
		// Each interval holds 10 of the 20 rows, a share of 0.5, with class counts 9 and 1, whose
		// entropy in bits is dHalf.
		assertEquals(0.5*dHalf+0.5*dHalf, discretize.m_entropy, 1e-9);
	}

	@Test
	public void rowWithMissingClassPassesThroughAndLeavesCutPointsAndEntropyAlone() throws Exception{
		Instances data = tinyData();
		DiscretizeFayyad discretize = new DiscretizeFayyad();
		discretize.setInputFormat(data);
		Filter.useFilter(data, discretize);
		Instances dataMissing = tinyData();
		dataMissing.add(new Instance(1, new double[]{10.7, 5, Instance.missingValue()}));
		DiscretizeFayyad discretizeMissing = new DiscretizeFayyad();
		discretizeMissing.setInputFormat(dataMissing);
		Instances out = Filter.useFilter(dataMissing, discretizeMissing);

		assertArrayEquals(discretize.m_CutPoints[0], discretizeMissing.m_CutPoints[0], 1e-9);
		assertEquals(discretize.m_entropy, discretizeMissing.m_entropy, 1e-9);
		assertEquals(21, out.numInstances());
		// 10.7 lies above the cut 10.5, so the extra row, at index 20, falls in the second
		// interval, coded 1.
		assertEquals(1, out.instance(20).value(0), 0);
		assertTrue(out.instance(20).classIsMissing());
	}

	private static Instances tinyData(){
		FastVector arrClass = new FastVector();
		arrClass.addElement("a");
		arrClass.addElement("b");
		FastVector arrAtts = new FastVector();
		arrAtts.addElement(new Attribute("x"));
		arrAtts.addElement(new Attribute("constant"));
		arrAtts.addElement(new Attribute("class", arrClass));
		Instances data = new Instances("tiny", arrAtts, 20);
		data.setClassIndex(2);
		// x = 1..20: class a below 10.5 but at 3, class b above it but at 18
		for (int x=1; x<=20; x++){
			// The != works as exclusive or, flipping the class of a side only at x=3 and x=18.
			boolean bA = (x<=10) != (x==3 || x==18);
			data.add(new Instance(1, new double[]{x, 5, bA ? 0 : 1}));
		}
		return data;
	}
}
