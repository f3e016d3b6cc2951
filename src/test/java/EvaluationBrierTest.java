/*
 * Checks BrierScore on three predictions recorded directly from fixed distributions, without a
 * classifier, one of them for a row whose class is missing.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public class EvaluationBrierTest{

	@Test
	public void brierScoreIsTheMeanOverInstancesWithAKnownClass() throws Exception{
		FastVector arrClass = new FastVector();
		arrClass.addElement("a");
		arrClass.addElement("b");
		FastVector arrAtts = new FastVector();
		arrAtts.addElement(new Attribute("class", arrClass));
		Instances data = new Instances("brier", arrAtts, 3);
		data.setClassIndex(0);
		data.add(new Instance(1, new double[]{0}));
		data.add(new Instance(1, new double[]{0}));
		data.add(new Instance(1, new double[]{Instance.missingValue()}));

		EvaluationBrier eval = new EvaluationBrier(data);
		eval.evaluateModelOnceAndRecordPrediction(new double[]{0.7, 0.3}, data.instance(0));
		eval.evaluateModelOnceAndRecordPrediction(new double[]{0.2, 0.8}, data.instance(1));
		// BrierScore skips any prediction whose actual value is NaN, so the third one leaves the
		// sum alone and the mean divides by 2, not 3.
		eval.evaluateModelOnceAndRecordPrediction(new double[]{0.5, 0.5}, data.instance(2));

		// (0.09+0.09)/2 and (0.64+0.64)/2; the missing class is left out
		assertEquals((0.09+0.64)/2, eval.BrierScore(), 1e-9);
	}
}
