/*
 * Checks that RegressionNB, trained on 30 points lying exactly on y = 3x + 5 with y as the class,
 * gives rising predictions for x = 5, 15 and 25 and keeps each predicted row's given class value
 * alongside the prediction.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Jama.Matrix;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public class RegressionNBTest{

	@Test
	public void posteriorMeanMovesWithThePredictor() throws Exception{
		FastVector arrAtts = new FastVector();
		arrAtts.addElement(new Attribute("x"));
		arrAtts.addElement(new Attribute("y"));
		Instances train = new Instances("linear", arrAtts, 30);
		// Index 1 makes y the regression target and x the only predictor.
		train.setClassIndex(1);
		for (int i=0; i<30; i++)
			train.add(new Instance(1, new double[]{i, 3*i+5}));
		Instances toPredict = new Instances(train, 0);
		toPredict.add(new Instance(1, new double[]{5, 20}));
		// The middle row's class is missing, so its prediction is the main check and its stored
		// class value must come out as NaN.
		toPredict.add(new Instance(1, new double[]{15, Instance.missingValue()}));
		toPredict.add(new Instance(1, new double[]{25, 80}));

		RegressionNB nb = new RegressionNB();
		nb.buildClassifier(train);
		Matrix mProbs = nb.distributionForInstances(toPredict);

		// The asserted shape is 30 by 3: as many rows as training instances and as many columns as
		// rows to predict.
		assertEquals(30, mProbs.getRowDimension());
		assertEquals(3, mProbs.getColumnDimension());
		assertTrue(nb.vecPred[0][1]<nb.vecPred[1][1] && nb.vecPred[1][1]<nb.vecPred[2][1]);
		// On the line, 3*15+5 = 50; a margin of 6 is allowed around that.
		assertEquals(50, nb.vecPred[1][1], 6);
		// Column 0 holds the row's class as given: NaN where missing, and exactly 80 for x = 25.
		assertTrue(Double.isNaN(nb.vecPred[1][0]));
		assertEquals(80, nb.vecPred[2][0], 0);
	}
}
