/*
 * Tests FlexibleBN on data where the class depends on two predictors jointly. Naive Bayes
 * multiplies separate densities and should stay near chance, while TAN links the predictors and
 * should do well. A second test checks that a missing predictor gives the same posterior as a
 * model trained without that predictor.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

public class FlexibleBNTest{

	// the class says whether x1 and x2 have the same sign
	private static Instances sameSign(int iNum, long lSeed){
		FastVector arrClass = new FastVector();
		arrClass.addElement("same");
		arrClass.addElement("different");
		FastVector arrAtts = new FastVector();
		arrAtts.addElement(new Attribute("x1"));
		arrAtts.addElement(new Attribute("x2"));
		arrAtts.addElement(new Attribute("class", arrClass));
		Instances data = new Instances("signs", arrAtts, iNum);
		data.setClassIndex(2);
		Random random = new Random(lSeed);
		for (int i=0; i<iNum; i++){
			double x1 = random.nextGaussian(), x2 = random.nextGaussian();
			// Within each class x1 and x2 are each still standard normal, so their separate
			// densities barely differ between the classes and only their joint density tells the
			// classes apart.
			data.add(new Instance(1, new double[]{x1, x2, (x1*x2>0) ? 0 : 1}));
		}
		return data;
	}

	private static double accuracy(int iModel, Instances train, Instances test) throws Exception{
		FlexibleBN bn = new FlexibleBN();
		// buildClassifier reads iModel, so it must be set before building.
		bn.iModel = iModel;
		bn.buildClassifier(train);
		int iCorrect = 0;
		for (int i=0; i<test.numInstances(); i++)
			if (Utils.maxIndex(bn.distributionForInstance(test.instance(i)))==(int)test.instance(i).classValue())
				iCorrect++;
		return (double)iCorrect/test.numInstances();
	}

	@Test
	public void tanLearnsPredictorsThatDependGivenTheClass() throws Exception{
		Instances train = sameSign(200, 1), test = sameSign(200, 2);
		double dNB = accuracy(0, train, test);
		double dTAN = accuracy(1, train, test);
		assertTrue("naive Bayes "+dNB, dNB<0.65);
		assertTrue("TAN "+dTAN, dTAN>0.8);
	}

	@Test
	public void missingPredictorIsLeftOut() throws Exception{
		Instances train = sameSign(60, 3);
		Instances trainX1 = new Instances(train);
		trainX1.deleteAttributeAt(1);
		for (int iModel=0; iModel<=1; iModel++){
			FlexibleBN bn = new FlexibleBN();
			bn.iModel = iModel;
			bn.buildClassifier(train);
			FlexibleBN bnX1 = new FlexibleBN();
			bnX1.iModel = iModel;
			bnX1.buildClassifier(trainX1);
			// With x2 missing, distributionForInstance skips it, and x1, the tree root, has no
			// parent. Both models therefore add the same log prior and x1 terms as the model built
			// on x1 alone.
			Instance ins = new Instance(1, new double[]{0.4, Instance.missingValue(), Instance.missingValue()});
			ins.setDataset(train);
			Instance insX1 = new Instance(1, new double[]{0.4, Instance.missingValue()});
			insX1.setDataset(trainX1);
			assertArrayEquals(bnX1.distributionForInstance(insX1), bn.distributionForInstance(ins), 1e-9);
		}
	}
}
