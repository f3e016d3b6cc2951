/*
 * End-to-end tests that launch the main program with command-line options, each in its own folder,
 * and check the CSV files it writes there. The helpers fail a test on a non-zero exit code or on
 * "Exception" in the captured console. rows then reads the single output file whose name starts
 * with a given prefix. Each test checks the shape of a table and the arithmetic between its
 * columns, or compares a table with the class values of the input files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Each job runs as a user runs it: a fresh java process in a new folder holding copies of data/.
 */
public class JobsTest{

	private static File run(String... args) throws Exception{
		// run requires both a zero exit code, checked in runIn, and a console free of "Exception";
		// runAllowingErrors checks only the exit code.
		return noException(runAllowingErrors(args));
	}

	private static File noException(File dir) throws Exception{
		String sConsole = new String(Files.readAllBytes(new File(dir, "console.txt").toPath()));
		// The whole console text is the failure message, so a stack trace shows in the test
		// report.
		assertTrue(sConsole, !sConsole.contains("Exception"));
		return dir;
	}

	private static File runAllowingErrors(String... args) throws Exception{
		return runIn(copyOfData(), args);
	}

	private static File copyOfData() throws Exception{
		// A new temporary folder per job keeps its outputs apart from those of other jobs, which
		// rows relies on to find exactly one file per prefix.
		File dir = Files.createTempDirectory("job").toFile();
		for (File f : new File("data").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return dir;
	}

	private static File runIn(File dir, String... args) throws Exception{
		// The child uses the test JVM's own java binary and class path, so it runs the same
		// compiled classes and libraries.
		List command = new ArrayList(Arrays.asList(System.getProperty("java.home")+"/bin/java", "-cp", System.getProperty("java.class.path"), "MainProgram"));
		command.addAll(Arrays.asList(args));
		// Merging standard error into the output puts exception traces into console.txt, where
		// noException looks for them.
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "console.txt"));
		assertEquals(0, pb.start().waitFor());
		return dir;
	}

	private static List rows(File dir, String sPrefix) throws Exception{
		File[] files = dir.listFiles((d, name) -> name.startsWith(sPrefix));
		// The prefix is the assertion message, so a missing or ambiguous output file names itself
		// when the count is not 1.
		assertEquals(sPrefix, 1, files.length);
		return Files.readAllLines(files[0].toPath());
	}

	private static double[] numbers(Object line){
		String[] arrCells = ((String)line).split(",");
		double[] dValues = new double[arrCells.length];
		for (int i=0; i<arrCells.length; i++)
			dValues[i] = arrCells[i].equals("?") ? Double.NaN : Double.parseDouble(arrCells[i]);
		return dValues;
	}

	//class values of a data file, from its last column
	private static double[] classValues(String sFile) throws Exception{
		List lines = Files.readAllLines(new File("data", sFile).toPath());
		// The first line is the header, so line i of the file gives value i-1.
		double[] dValues = new double[lines.size()-1];
		for (int i=1; i<lines.size(); i++){
			double[] dRow = numbers(lines.get(i));
			dValues[i-1] = dRow[dRow.length-1];
		}
		return dValues;
	}

	//class cut-point combinations that the program considers valid
	private static int combinations(int iNumCuts, int iMinInst) throws Exception{
		TreeSet setValues = new TreeSet();
		for (double d : classValues("ARMregressionNB.csv"))
			setValues.add(d);
		// Cuts are indexes into the sorted distinct class values, not rows; the first may sit at
		// iMinInst-1, and iNumPoints is the last index.
		return countCombinations(iNumCuts, iMinInst-1, setValues.size()-1, iMinInst);
	}

	/**
	 * Each cut runs from iFrom up to the point that still leaves iMinInst indexes for each later
	 * cut and for the top interval, and the next cut starts iMinInst further on. For example, with
	 * 30 distinct values, one cut and 10, i runs from 9 to 19, which gives 11.
	 */
	private static int countCombinations(int iNumCuts, int iFrom, int iNumPoints, int iMinInst){
		if (iNumCuts==0)
			return 1;
		int iCount = 0;
		for (int i=iFrom; i<=iNumPoints-iMinInst*iNumCuts; i++)
			iCount += countCombinations(iNumCuts-1, i+iMinInst, iNumPoints, iMinInst);
		return iCount;
	}

	//each row's class probabilities sum to 1 and its BS is that row's own Brier score
	private static void checkFitsTable(List lines, int iNumClasses, int iNumRows){
		assertEquals(iNumRows+1, lines.size());
		for (int r=1; r<lines.size(); r++){
			double[] dRow = numbers(lines.get(r));
			double dSum = 0;
			for (int j=0; j<iNumClasses; j++)
				dSum += dRow[j];
			assertEquals(1, dSum, 0.02);
			double dBest = 1;
			// The row does not say which class is actual, so the score is tried for every class
			// and the row passes if any one matches the BS column within 0.01.
			for (int c=0; c<iNumClasses; c++){
				double dScore = 0;
				for (int j=0; j<iNumClasses; j++)
					dScore += Math.pow(dRow[j]-(j==c ? 1 : 0), 2)/iNumClasses;
				dBest = Math.min(dBest, Math.abs(dScore-dRow[iNumClasses]));
			}
			assertTrue("row "+r, dBest<0.01);
		}
	}

	@Test
	public void defaultRunWritesTheRegressionTables() throws Exception{
		File dir = run();
		List fits = rows(dir, "FitsTable_Missing_false_ARMregressionNB.csv_8_");
		// The header is "Yvalue" followed by one cell per year; replacing that word lets numbers
		// parse it, and its first cell is subtracted.
		int iNumYears = numbers(((String)fits.get(0)).replace("Yvalue", "0")).length-1;
		assertEquals(44, iNumYears);
		for (int c=1; c<=iNumYears; c++){
			double dSum = 0;
			for (int r=1; r<fits.size(); r++)
				dSum += numbers(fits.get(r))[c];
			// Each year's column must add up to 100, its posterior over the Y values in percent.
			assertEquals(100, dSum, 0.5);
		}
		assertEquals(1+(fits.size()-1)*iNumYears, rows(dir, "SurferFitsTable_").size());

		List observed = rows(dir, "ObservedVSregressPredictedTable_");
		double[] dClass = classValues("ARMregressionNBpredict.csv");
		// The baseline predicts the mean class of the first 40 rows, and the model's squared error
		// over those rows must come out lower.
		double dMean = 0;
		for (int i=0; i<40; i++)
			dMean += dClass[i]/40;
		double dErrorModel = 0, dErrorMean = 0;
		assertEquals(iNumYears+1, observed.size());
		for (int r=1; r<observed.size(); r++){
			double[] dRow = numbers(((String)observed.get(r)).replace("NaN", "?"));
			assertEquals(1966+r, dRow[0], 0);
			// JUnit counts two NaN as equal here, so rows with an unknown class also pass.
			assertEquals(dClass[r-1], dRow[1], 0);
			if (r<=40){
				dErrorModel += Math.pow(dRow[2]-dRow[1], 2);
				dErrorMean += Math.pow(dMean-dRow[1], 2);
			}
		}
		assertTrue(dErrorModel+" vs "+dErrorMean, dErrorModel<dErrorMean);
	}

	@Test
	public void consensualCFSCountsOneSubsetPerLeaveOneOutRun() throws Exception{
		//the default file to predict is not needed here
		File dir = copyOfData();
		new File(dir, "ARMregressionNBpredict.csv").delete();
		List lines = rows(noException(runIn(dir, "-LearningFile", "ClassNominal.csv", "-ConsensualCFS", "-Classifier", "0")), "CFSsubsetConsensualScores_ClassNominal.csv____low____medium____high");
		int iRuns = 0;
		for (int r=1; r<lines.size(); r++){
			String[] arrCells = ((String)lines.get(r)).split(",");
			iRuns += Integer.parseInt(arrCells[1]);
			// Column 3 must equal column 2 over column 1, a summed merit divided by its count.
			assertEquals(Double.parseDouble(arrCells[2])/Integer.parseInt(arrCells[1]), Double.parseDouble(arrCells[3]), 1e-9);
		}
		// The counts add up to 40, one per leave-one-out run over the 40 learning rows.
		assertEquals(40, iRuns);
	}

	@Test
	public void modelBuildingWritesOneRowPerCutPointCombination() throws Exception{
		List lines = rows(run("-ModelBuilding", "-WrapperMeanTP", "-boot", "2", "-NumClasses", "2", "-MinInstPerClass", "10"), "ClassDiscretization_ARMregressionNB.csv_wrapperMeanTP_");
		// The lines other than the header and the closing CPU time line must match the one-cut
		// combinations with iMinInst 10.
		assertEquals(combinations(1, 10), lines.size()-2);
		assertTrue(((String)lines.get(lines.size()-1)).startsWith("CPU time:"));
		for (int r=1; r<lines.size()-1; r++)
			assertEquals("2", ((String)lines.get(r)).split(",")[7]);
	}

	//the cut point that the prediction file's class labels show, and the Actual column checked against it
	private static double predictedCut(File dir) throws Exception{
		List lines = rows(dir, "Prediction_LearningFile_ARMregressionNB.csv_FileToPredict_ARMregressionNBpredict.csv");
		// The third header cell reads "Less_" followed by the cut. Actual values at or below the
		// cut get Less_, values above it get More_, and a missing value gets "?".
		double dCut = Double.parseDouble(((String)lines.get(0)).split(",")[2].replace("Less_", ""));
		double[] dClass = classValues("ARMregressionNBpredict.csv");
		assertEquals(dClass.length+1, lines.size());
		for (int r=1; r<lines.size(); r++){
			String sActual = ((String)lines.get(r)).split(",")[0];
			assertEquals(Double.isNaN(dClass[r-1]) ? "?" : (dClass[r-1]<=dCut ? "Less_" : "More_")+dCut, sActual);
		}
		return dCut;
	}

	//the cut point of the row with the highest value in the given column
	private static double bestCut(File dir, String sPrefix, int iColumn) throws Exception{
		List lines = rows(dir, sPrefix);
		// dBest starts at -1 so the first row wins, and the strict > keeps the first of equal
		// scores; the loop skips the header and the closing line.
		double dBest = -1, dCut = 0;
		for (int r=1; r<lines.size()-1; r++){
			String[] arrCells = ((String)lines.get(r)).split(",");
			if (Double.parseDouble(arrCells[iColumn])>dBest){
				dBest = Double.parseDouble(arrCells[iColumn]);
				dCut = Double.parseDouble(arrCells[0]);
			}
		}
		return dCut;
	}

	@Test
	public void numericPredictionUsesTheBestMeanTPCutPoint() throws Exception{
		File dir = run("-PerformPrediction", "ARMregressionNBpredict.csv", "-boot", "2", "-NumClasses", "2", "-MinInstPerClass", "10");
		// Without -ModelBuilding, the prediction must use the cut whose row has the highest value
		// in column 6.
		assertEquals(bestCut(dir, "ClassDiscretization_", 6), predictedCut(dir), 0);
	}

	@Test
	public void wrapperAccuracyChoosesTheMostAccurateCutPoint() throws Exception{
		File dir = run("-PerformPrediction", "ARMregressionNBpredict.csv", "-boot", "2", "-NumClasses", "2", "-MinInstPerClass", "10", "-ModelBuilding", "-WrapperAccuracy");
		assertEquals(bestCut(dir, "ClassDiscretization_ARMregressionNB.csv_wrapperAccuracy_", 8), predictedCut(dir), 0);
	}

	@Test
	public void filterWritesTheMeanEntropyPerSelectedFeature() throws Exception{
		List lines = rows(run("-ModelBuilding", "-Filter", "-NumClasses", "3", "-MinInstPerClass", "10"), "ClassDiscretization_ARMregressionNB.csv_filter_");
		// Two cuts make three classes, and each row names a lower and an upper cut.
		assertEquals(combinations(2, 10), lines.size()-2);
		for (int r=1; r<lines.size()-1; r++){
			String[] arrCells = ((String)lines.get(r)).split(",");
			assertTrue(Double.parseDouble(arrCells[0])<Double.parseDouble(arrCells[1]));
			int iFeatures = arrCells[4].split(";").length;
			// Column 3 must equal column 2 divided by the number of ";"-separated features in
			// column 4.
			assertEquals(Double.parseDouble(arrCells[2])/iFeatures, Double.parseDouble(arrCells[3]), 1e-9);
		}
	}

	private static void checkValidation(File dir, String sPrefix) throws Exception{
		List lines = rows(dir, sPrefix);
		// 3 folds times 2 repeats give 6 rows between the header and the summary line.
		assertEquals(1+3*2+1, lines.size());
		for (int r=1; r<=6; r++){
			double[] dRow = numbers(lines.get(r));
			// Column 3 must be the mean of columns 1 and 2 after their sum is rounded to two
			// decimals: 0.8 and 0.75 sum to 1.55, which stays 1.55 and gives 0.775.
			assertEquals(Math.rint((dRow[1]+dRow[2])*100)/100/2, dRow[3], 1e-9);
		}
		assertTrue(((String)lines.get(7)).startsWith("Acc cv: "));
	}

	@Test
	public void modelValidationWritesFoldsTimesRepeatsRowsThenTheSummary() throws Exception{
		//with a prediction, which the folds leave as it is
		File dir = run("-ModelValidation", "-PerformPrediction", "ARMregressionNBpredict.csv", "-boot", "2", "-fold", "3", "-repeat", "2", "-NumClasses", "2", "-MinInstPerClass", "10");
		checkValidation(dir, "OuterLoop_ARMregressionNB.csvMissing_false_");
		predictedCut(dir);
	}

	@Test
	public void modelValidationRunsWithFlexibleTAN() throws Exception{
		// the closing table of fits fails here, since classifier 7 needs a nominal class
		checkValidation(runAllowingErrors("-ModelValidation", "-Classifier", "7", "-boot", "2", "-fold", "3", "-repeat", "2", "-NumClasses", "2", "-MinInstPerClass", "10"), "OuterLoop_ARMregressionNB.csvMissing_true_");
	}

	@Test
	public void nominalPredictionWritesOneRowPerRowToPredict() throws Exception{
		List lines = rows(run("-PerformPrediction", "ClassNominalPredict.csv", "-LearningFile", "ClassNominal.csv", "-Classifier", "0"), "Prediction_LearningFile_ClassNominal.csv_FileToPredict_ClassNominalPredict.csv");
		assertEquals("Actual,Predicted,low,medium,high", lines.get(0));
		assertEquals(13, lines.size());
		for (int r=1; r<lines.size(); r++){
			String[] arrCells = ((String)lines.get(r)).split(",");
			// The rows to predict carry no class, so Actual is "?" throughout.
			assertEquals("?", arrCells[0]);
			double[] dDist = numbers(String.join(",", Arrays.copyOfRange(arrCells, 2, 5)));
			assertEquals(1, dDist[0]+dDist[1]+dDist[2], 0.001);
			// The >= picks the earliest class on ties, and the Predicted cell must name that
			// class.
			int iBest = (dDist[0]>=dDist[1] && dDist[0]>=dDist[2]) ? 0 : (dDist[1]>=dDist[2] ? 1 : 2);
			assertEquals(new String[]{"low", "medium", "high"}[iBest], arrCells[1]);
		}
	}

	@Test
	public void setClassDiscretizationGivesTheClassTheseIntervals() throws Exception{
		File dir = run("-SetClassDiscretization", "45,52", "-Classifier", "0", "-PerformPrediction", "ARMregressionNBpredict.csv", "-ModelValidation", "-fold", "3", "-repeat", "2");
		//both repeats have 16 of 40 right, and the deviation of equal accuracies is a number
		String sSummary = (String)rows(dir, "OuterLoop_").get(7);
		assertTrue(sSummary, sSummary.startsWith("Acc cv: ") && !sSummary.contains("NaN"));
		List lines = rows(dir, "FitsTable_Missing_false_ARMregressionNB.csv_0_");
		// The header names the intervals up to 45, from 45 to 52 and above 52, then BS.
		assertEquals("Less_45.0,45.0__52.0,More_52.0,BS,", lines.get(0));
		checkFitsTable(lines, 3, 40);
		//the file to predict gets the same intervals
		lines = rows(dir, "Prediction_LearningFile_ARMregressionNB.csv_FileToPredict_ARMregressionNBpredict.csv");
		double[] dClass = classValues("ARMregressionNBpredict.csv");
		assertEquals(dClass.length+1, lines.size());
		for (int r=1; r<lines.size(); r++){
			double d = dClass[r-1];
			// A value equal to a cut falls in the lower interval, as the <= checks show.
			assertEquals(Double.isNaN(d) ? "?" : d<=45 ? "Less_45.0" : d<=52 ? "45.0__52.0" : "More_52.0", ((String)lines.get(r)).split(",")[0]);
		}
	}

	@Test
	public void tableOfFitsWithWekaClassifiers() throws Exception{
		String[] arrNames = {"0_Naivebayes", "1_TAN", "2_J48", "3_NeuralNetwork", "4_SupportVectorMachine", "5_NearestNeightbourg"};
		for (int c=0; c<arrNames.length; c++){
			List lines = rows(run("-LearningFile", "ClassNominal.csv", "-Classifier", ""+c), "FitsTable_Missing_false_ClassNominal.csv_"+arrNames[c]);
			assertEquals("low,medium,high,BS,", lines.get(0));
			checkFitsTable(lines, 3, 40);
		}
	}

	@Test
	public void tableOfFitsWithFlexibleNaiveBayes() throws Exception{
		checkFitsTable(rows(run("-LearningFile", "ClassNominal.csv", "-Classifier", "6"), "FitsTable_Missing_true_ClassNominal.csv_6_flexibleNB"), 3, 40);
	}

	@Test
	public void tableOfFitsWithFlexibleTAN() throws Exception{
		checkFitsTable(rows(run("-LearningFile", "ClassNominal.csv", "-Classifier", "7"), "FitsTable_Missing_true_ClassNominal.csv_7_flexibleTAN"), 3, 40);
	}

	@Test
	public void missingImputationFillsTheTableOfFitsAndConsensualCFS() throws Exception{
		File dir = run("-LearningFile", "ClassNominal.csv", "-MissingImputation", "-ConsensualCFS", "-Classifier", "0");
		checkFitsTable(rows(dir, "FitsTable_Missing_true_ClassNominal.csv_0_Naivebayes"), 3, 40);
		assertEquals(2, rows(dir, "CFSsubsetConsensualScores_ClassNominal.csv").size());
	}

	@Test
	public void learningRowsWithMissingClassAreLeftOutThenScoredAtTheEnd() throws Exception{
		File dir = copyOfData();
		Files.write(new File(dir, "ClassNominal.csv").toPath(), "5.0,30.0,2.5,50.0,?\n".getBytes(), StandardOpenOption.APPEND);
		noException(runIn(dir, "-LearningFile", "ClassNominal.csv", "-ConsensualCFS", "-Classifier", "0"));
		assertTrue(rows(dir, "CFSsubsetConsensualScores_ClassNominal.csv").size()>1);
		//the 40 learning rows with their Brier score, then the row with a missing class without one
		List lines = rows(dir, "FitsTable_Missing_false_ClassNominal.csv_0_Naivebayes");
		assertEquals(42, lines.size());
		checkFitsTable(lines.subList(0, 41), 3, 40);
		double[] dLast = numbers(lines.get(41));
		// The last line has exactly three cells, the class probabilities, which must still sum to
		// 1.
		assertEquals(3, dLast.length);
		assertEquals(1, dLast[0]+dLast[1]+dLast[2], 0.02);
	}
}
