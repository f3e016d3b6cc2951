/*
 * Checks that ReplaceMissingValuesCmean fills a missing x with the mean x of rows in the same
 * class. It falls back to the overall mean of known x when the class has no known x or the class
 * itself is missing. Means learned from the first batch passed through the filter are reused for
 * later batches.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;

public class ReplaceMissingValuesCmeanTest{

	/**
	 * Weka's missing-value marker, used inside the row literals below.
	 */
	private static final double M = Instance.missingValue();

	/**
	 * Each row is {x, class}, where class is an index into a, b, c (0 to 2) or M.
	 */
	private static Instances data(double[][] arrRows){
		FastVector arrClass = new FastVector();
		arrClass.addElement("a");
		arrClass.addElement("b");
		arrClass.addElement("c");
		FastVector arrAtts = new FastVector();
		arrAtts.addElement(new Attribute("x"));
		arrAtts.addElement(new Attribute("class", arrClass));
		Instances data = new Instances("cmean", arrAtts, arrRows.length);
		data.setClassIndex(1);
		for (int i=0; i<arrRows.length; i++)
			data.add(new Instance(1, arrRows[i]));
		return data;
	}

	@Test
	public void missingValuesTakeTheirClassMeanFromTheFirstBatch() throws Exception{
		// class a has mean 2, class b mean 10, class c no known x; overall mean 14/3
		Instances first = data(new double[][]{{1, 0}, {3, 0}, {M, 0}, {10, 1}, {M, 1}, {M, 2}, {M, M}});
		ReplaceMissingValuesCmean filter = new ReplaceMissingValuesCmean();
		// The input format must be set before useFilter runs.
		filter.setInputFormat(first);
		Instances filled = Filter.useFilter(first, filter);
		// Row 2 is class a, so (1+3)/2 = 2.
		assertEquals(2, filled.instance(2).value(0), 1e-9);
		assertEquals(10, filled.instance(4).value(0), 1e-9);
		// Class c has no known x, so this uses the overall mean, (1+3+10)/3.
		assertEquals(14.0/3, filled.instance(5).value(0), 1e-9);
		assertEquals(14.0/3, filled.instance(6).value(0), 1e-9);
		assertEquals(1, filled.instance(0).value(0), 1e-9);
		// Only x is filled; the missing class stays missing.
		assertEquals(true, filled.instance(6).classIsMissing());

		// This batch has no known x, so 10 and 2 can only come from the means kept from the first
		// batch.
		Instances second = Filter.useFilter(data(new double[][]{{M, 1}, {M, 0}}), filter);
		assertEquals(10, second.instance(0).value(0), 1e-9);
		assertEquals(2, second.instance(1).value(0), 1e-9);
	}
}
