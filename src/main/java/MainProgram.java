/*
 * Loads a CSV learning database with Weka, makes its last column the class, and runs the stages
 * that the command-line flags switch on: consensual CFS for a nominal class, a search over class
 * discretizations for a numeric class, repeated K-fold validation, writing predictions, and
 * writing a table of fitted probabilities. Every method is static, and the methods share state
 * through static fields such as the candidate cut points, their admissible combinations, the list
 * of evaluated CutPointSet records, the latest Fayyad entropy and the latest per-predictor
 * discretizations. ParseArguments must run first. For a numeric class, cutPointsForSubset and
 * ValidCutPointCombinations must fill m_CutPoints and m_CutPointCombinations before
 * InnerLoopModelBuilding searches them. Each stage writes CSV files in the working directory, with
 * names that encode the settings used.
 */
import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import weka.attributeSelection.CfsSubsetEval;
import weka.classifiers.Classifier;
import weka.classifiers.bayes.BayesNet;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.evaluation.NominalPrediction;
import weka.classifiers.functions.MultilayerPerceptron;
import weka.classifiers.functions.SMO;
import weka.classifiers.lazy.IBk;
import weka.classifiers.trees.J48;
import weka.core.Attribute;
import weka.core.Debug;
import weka.core.FastVector;
import weka.core.Instances;
import weka.core.converters.CSVLoader;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Add;
import weka.filters.unsupervised.attribute.Remove;

/**
 * This program applies different algorithms to database. 
 * <br>
 * <p>
 * Valid options are:
 *
 * 
 * -ModelBuilding <br>
 * Select feature set, model and class discretization. <br>
 *  <br>
 * -ModelValidation <br>
 * Validate model with repeated K-fold cross-validation. <br>
 *  <br>
 * -ConsensualCFS <br>
 * Consensual CFS of a nominal class database. <br>
 *  <br>
 * -SetClassDiscretization cutpointsCommaSeparated Set class discretization (cutpointsCommaSeparated can be: 5 or 0.1,0.3,0.5). <br>
 *  <br>
 *  -Filter Filter class discretization with consensual CFS. <br>
 *  
 *  -WrapperAccuracy <br>
 *  Wrapper accuracy driven class discretization. <br>
 *  
 *  -WrapperMeanTP <br>
 *  Wrapper mean(TP) driven class discretization. <br>
 *  <br> -boot number <br>
 * Set number of bootstrapps. <br>
 * <br>
 *  -fold number <br>
 * Set number of folds for cross-validation. <br>
 * <br>
 *  -repeat number <br>
 * Set number of repeats for repeated cross-validation. <br>
 * <br>
 *  -NumClasses number <br>
 * Set the number of intervals (classes) to discretize the dependent variable. <br>
 * <br>
 * -MinInstPerClass number <br> 
 *  Minimun number of instances per class (avoid extemely umbalanced class configurations and speed up model building and validation) <br>
 *<br>
 * -LearningFile filename <br> 
 *  Set filename of database .csv to load as learning database. <br>
 * <br>
 * -CalculateTableOfFits <br> 
 *  Calculate all the model predicted probabilities for the learning file.
 */
public class MainProgram{

	static int iYear=1967;
	/**
	 * Number of class intervals when the class is numeric; a search uses m_numClasses-1 cut
	 * points. For a nominal class, main overwrites it with the number of class values. It also
	 * sizes the per-class arrays and the TP, ROC and prior columns of every output file.
	 */
	static int m_numClasses=3;
	//0 means the square root of the number of instances
	static int iMinInstancesPerClass = 0;
	/**
	 * CSV read as the learning database, resolved against the working directory; -LearningFile
	 * replaces it, and its name is embedded in every output file name.
	 */
	static String sLearningFile                         = "ARMregressionNB.csv";
	/**
	 * CSV whose rows get predictions; -PerformPrediction replaces it and sets
	 * flagPerformPrediction. Because the table of fits is on by default, this file is also loaded
	 * whenever it exists.
	 */
	static String sTopredictFile                        = "ARMregressionNBpredict.csv";
	/**
	 * Width of each prediction array that calculateAccuracyFold reads from m_PredictionsAll.
	 */
	private static int NumDimensions = 4;
	/**
	 * Defaults for folds, repeats of cross-validation and bootstrap draws, replaced by -fold,
	 * -repeat and -boot.
	 */
	private static int m_NumFolds = 5;
	private static int m_NumCV=10;
	private static int m_NumBootstrap=100;
	/**
	 * Set from the loaded learning file in main; ClassDiscretization and ClassDiscretizationFilter
	 * overwrite m_NumAtributes with the width of the set they receive.
	 */
	private static int m_NumAtributes;
	private static int m_ClassIndex;
	/**
	 * Weight of the out-of-bag estimate (E0) in the .632 bootstrap; the resubstitution estimate
	 * (ER) gets 1-0.632 = 0.368, and the two weighted means are added.
	 */
	private static double m_bootStrap_percentSplit = 0.632;
	/**
	 * Read by calculateAccuracyFold as a vector whose elements are arrays of NumDimensions
	 * NominalPrediction objects.
	 */
	private static FastVector m_PredictionsAll;
	public static NominalPrediction [] m_Predictions; 
	/**
	 * CutPointSet records that gather per-discretization results across bootstrap draws or filter
	 * runs. InnerLoopModelBuilding resets it, and lookups go through contains and indexOf, so
	 * matching depends on CutPointSet's equals.
	 */
	private static ArrayList listCutPoints;
	/**
	 * Written by every supervisedDiscretization call from the DiscretizeFayyad filter's m_entropy,
	 * so readers see the value from the most recent call.
	 */
	private static double m_Fayyad_entropy=0;
	/**
	 * Run switches that ParseArguments sets; vflag starts true, so the progress lines print even
	 * without -verbose.
	 */
	static boolean vflag = true;
	static boolean flagConsensualCFS=false;
	static boolean flagModelBuilding=false;
	static boolean flagModelValidation=false;
	static boolean flagPerformPrediction=false;
	/**
	 * When true, the class discretization is chosen by the lowest mean entropy after CFS, not by
	 * the bootstrap wrapper.
	 */
	static boolean flagFilterClassDiscretization = false;
	/**
	 * Chooses the wrapper's score: accuracy when true, mean true-positive rate over classes when
	 * false.
	 */
	static boolean flagWrapperAccuracy = false;
	static boolean flagSetClassDiscretization = false;
	/**
	 * Comma-separated cut points from -SetClassDiscretization. When non-empty and the class is
	 * numeric, main applies them before any other stage.
	 */
	static String sExternalCutPoints="";
	/**
	 * Tag inserted into output file names to show which discretization search ran.
	 */
	static String sFilter="";

	/**
	 * Sorted candidate cut points for a numeric class, one midpoint between each pair of
	 * neighbouring distinct class values.
	 */
	static double []m_CutPoints = null;
	/**
	 * Count of cut points that cutPointsForSubset found in its last call.
	 */
	static int iNumCutPoints = 0;
	/**
	 * One list per kept predictor, each starting with the Fayyad cut-point set from the latest
	 * supervisedDiscretization call; ConsensualCFS hands it to each new SubsetConsensual.
	 */
	static ArrayList [] listPredictorsDiscretization;
	/**
	 * Every admissible list of m_numClasses-1 cut points, stored as CutPointSetPredictor objects
	 * and filled by ValidCutPointCombinations.
	 */
	static ArrayList m_CutPointCombinations;

	/**
	 * Stays null unless main loads the prediction file.
	 */
	static Instances dataSetToPredict = null;
	
	//0 Naive-Bayes
	//1 TAN
	//2 J48
	//3 Neural Network
	//4 weka SVM
	//5 nearest neighbour
	//6 flexible Naive-Bayes
	//7 flexible TAN
	//8 Naive Bayes adaptated to regression
	static String sModel = "8";
	/**
	 * When true, DiscretizeFeature leaves predictors continuous (it still discretizes the class)
	 * and ConsensualCFS skips the Fayyad step.
	 */
	static boolean bFlexibleClassifier = false;
	static boolean bMissingImputation = false;
	/**
	 * Starts true, so main writes the table of fits at its end whether or not
	 * -CalculateTableOfFits is given.
	 */
	static boolean bCalculateTableOfFits = true;

	/**
	 * Indexed with Integer.parseInt(sModel) to build output file suffixes, so the model code must
	 * lie in 0..8 or building the name throws.
	 */
	static String [] sMultiDimClassifiersList = {"_0_Naivebayes",
												   "_1_TAN",
												   "_2_J48",
												   "_3_NeuralNetwork",
												   "_4_SupportVectorMachine",
												   "_5_NearestNeightbourg",                            
												   "_6_flexibleNB",
												   "_7_flexibleTAN",
												   "_8_NBforRegression"};


	/**
	 * Runs the stages in a fixed order: load, optional external class cuts, cut-point enumeration,
	 * consensual CFS, model building, validation and the table of fits. Any exception stops the
	 * remaining stages but still prints "Finished.".
	 */
	public static void main(String[] args){
		try{  
			System.out.println("Starting...");
			// Options must be parsed before loading, since they choose the file name, the model
			// and the class settings used below.
			ParseArguments(args);
			CSVLoader csvRead = new CSVLoader();

			File fCargar = new File(sLearningFile);
			csvRead.setFile(fCargar);
			// CSVLoader infers the attribute types, so a class column that holds only numbers
			// becomes numeric and takes the discretization path.
			Instances dataSet = csvRead.getDataSet();

			m_NumAtributes = dataSet.numAttributes();
			m_ClassIndex = m_NumAtributes -1;
			dataSet.setClassIndex(m_ClassIndex);

			// A value of 0 means the square root of the number of rows, truncated; with 150 rows
			// it becomes 12.
			if (iMinInstancesPerClass==0 ) 
				iMinInstancesPerClass  =(int) Math.sqrt(dataSet.numInstances());

			//Flexible classifiers use missing imputation
			if (sModel.equals("6") || sModel.equals("7") ){
				bFlexibleClassifier= true;
				bMissingImputation = true;
			}

			// The prediction file is also loaded, where it is there, when the table of fits is requested.
			if (( flagPerformPrediction | (bCalculateTableOfFits && new File(sTopredictFile).exists())) && (sTopredictFile!="")){
				fCargar = new File(sTopredictFile);
				csvRead.setFile(fCargar);
				dataSetToPredict= csvRead.getDataSet();
			}


			// With cut points "0.1,0.3,0.5" the numeric class becomes a four-valued nominal one in
			// both sets, so the numeric search below is skipped and the nominal block sets
			// m_numClasses to 4.
			if (sExternalCutPoints!="" && dataSet.classAttribute().isNumeric()) {
				String [] result = sExternalCutPoints.split(",");
				ArrayList arrCuts= new ArrayList();
				for (int x=0; x<result.length; x++){
					arrCuts.add(new Double(result[x]));
				}	
				// bIsClass is true, so the cut is applied even for flexible classifiers.
				TrainTestPair trainTest = (DiscretizeFeature(new TrainTestPair(dataSet,dataSetToPredict),arrCuts ,m_ClassIndex, true));
				dataSet = trainTest.insTrain;	
				dataSetToPredict = trainTest.insTest;
				// The filters return new Instances objects, so the class index must be set again
				// on the result.
				dataSet.setClassIndex(m_ClassIndex);
			}

			//for numeric attributes
			if (dataSet.classAttribute().isNumeric()&&(flagModelBuilding||flagModelValidation||flagPerformPrediction)){

				listCutPoints = new ArrayList();
				// Sorts a copy so the row order of dataSet, which later feeds the folds and the
				// fits table, stays as loaded.
				Instances datasetSorted = new Instances(dataSet);
				datasetSorted.sort(m_ClassIndex);
				// Requires the sorted copy: cutPointsForSubset compares each row only with the
				// next one.
				m_CutPoints = cutPointsForSubset(datasetSorted, m_ClassIndex);		
				//Generate valid cut-point combinations in m_CutPoints (m_CutPoints), m_numClasses (number of resulting classes) and iMinInstancesPerClass (minimum number of instances per class)
				m_CutPointCombinations = new ArrayList();
				ValidCutPointCombinations();
			}


			// A nominal class fixes the number of classes from its values; no cut-point search is
			// needed.
			if (dataSet.classAttribute().isNominal()){
				m_numClasses = dataSet.numClasses();
				//Find consensual CFS
				if (flagConsensualCFS){
					if (vflag) System.out.println("Starting Consensual CFS of "+sLearningFile);
					// Runs on the whole learning set with a fresh subset list and writes the
					// consensual subset scores to a file.
					ConsensualCFS (new TrainTestPair(dataSet,null), new ArrayList(), true);
					if (vflag) System.out.println("Consensual CFS of "+sLearningFile+" finished");
				}
			}


			if (flagModelBuilding||flagPerformPrediction){
				if (vflag) System.out.println("Starting Model Building of "+sLearningFile);
				// The file to predict goes along as the test set, so it gets the learning file's
				// discretizations.
				InnerLoopModelBuilding(new TrainTestPair(dataSet,dataSetToPredict),true);
				if (vflag) System.out.println("Model Building of "+sLearningFile+ " finished");
			}


			if (flagModelValidation){
				if (vflag) System.out.println("Starting Model Validation of "+sLearningFile);
				// The prediction is already written, so the folds must not replace it.
				flagPerformPrediction = false;
				// OuterLoop gets dataSet as loaded or as cut by external points, not the output of
				// model building, so each fold repeats the whole search on its own training part.
				OuterLoop(dataSet);
				if (vflag) System.out.println("Model validation of "+sLearningFile+ " finished");
			}

			// Runs after the other stages and refits its own model on the full learning set.
			if (bCalculateTableOfFits) {
				CalculateTableOfFits(dataSet, dataSetToPredict);
			}



		}catch(Exception e){
			// Prints the trace and falls through to "Finished.", so a failed stage does not change
			// the exit path.
			e.printStackTrace();
			e.getCause();
		}

		System.out.println("Finished.");
	}
	
	private static Classifier getTAN(){
		// BayesNet configured for a TAN structure search and a simple estimator.
		Classifier cls = new BayesNet();
		String[] options = new String[11]; 
		//TAN search with a simple estimator (alpha 0.5)
		options[0]="-D";
		options[1]="-Q";
		options[2]="weka.classifiers.bayes.net.search.local.TAN";
		// Options after each "--" go to the class named just before it: "-S BAYES" to the TAN
		// search and "-A 0.5" to the estimator.
		options[3]="--";
		options[4]="-S";
		options[5]="-BAYES";
		options[6]="-E";
		options[7]="weka.classifiers.bayes.net.estimate.SimpleEstimator";
		options[8]="--";
		options[9]="-A";
		options[10]="0.5";
		try{		
			// If setOptions throws, the message is printed and the BayesNet is still returned with
			// whatever options it took.
			cls.setOptions(options);
		}catch(Exception ex){
			System.out.println("Exception on seting options: "+ex.getMessage());
		}
		return cls;
	}

	private static Classifier getNaiveBayes(){
		Classifier cls = new  NaiveBayes();
		return cls;
	}

	private static Classifier getTreeJ48(){
		Classifier cls = new  J48();
		return cls;
	}

	private static Classifier getNeuralNetwork(){
		Classifier cls = new  MultilayerPerceptron();
		return cls;
	}

	private static Classifier getSupportVectorMachine(){
		Classifier cls = new  SMO();
		return cls;
	}

	private static Classifier getKNN(){
		Classifier cls = new  IBk();
		return cls;
	}

	private static Classifier getFlexibleNB(int iModel){
		// Model 6 uses iModel 0 and model 7 uses iModel 1; the returned object is the same
		// FlexibleBN, with that field set.
		Classifier cls = new  FlexibleBN();
		FlexibleBN bn = (FlexibleBN)cls;
		bn.iModel = iModel;
		return cls;
	}


	private static Classifier getNBForRegression(){
		Classifier cls = new  RegressionNB();
		return cls;
	}


	/**
	 * Calculate table of fits/probabilities for the disretized data
	 */
	public static void CalculateTableOfFits(Instances dataSetOri, Instances dataSetToPredict){


		// Works on a copy with the rows of missing class removed for fitting; dataSetOri keeps
		// those rows, so they can get probabilities at the end.
		Instances dataSet = new Instances(dataSetOri);
		int iClassIndex = dataSet.numAttributes()-1;
		dataSet.deleteWithMissing(iClassIndex);
		// Any existing table with the same name is deleted first, so each run writes a fresh file.
		String sFichero = "FitsTable_Missing_"+bMissingImputation+"_"+sLearningFile+sMultiDimClassifiersList[Integer.parseInt(sModel)]+".csv";
		File fichero= new File(sFichero);
		if (fichero.exists() ) fichero.delete();

		try { 
			//Head for the table of fits/probabilities for each class for every instance
			BufferedWriter bwFit = new BufferedWriter(new FileWriter(sFichero));
			// Classifiers other than 8 get one header column per class label and a final BS column
			// for the per-row Brier score.
			if (!sModel.equals("8")) {
				for (int i = 0 ; i< dataSet.numClasses(); i++)
					bwFit.write(dataSet.classAttribute().value(i)+",");	
				bwFit.write("BS,");
			}
			// Imputation runs before discretization, so the discretizer is fitted on the filled-in
			// values.
			if(bMissingImputation){
				//Missing imputation treatment
				System.out.println("Starting missing imputation...");
				ReplaceMissingValuesCmean missingFilter = new ReplaceMissingValuesCmean();
				dataSet.setClassIndex(dataSet.numAttributes()-1);
				missingFilter.setInputFormat(dataSet);	
				dataSet= Filter.useFilter(dataSet, missingFilter);
			}
			Instances dataSetModelBuilding = new Instances(dataSet);

			//Previous discretization if neccesary
			if (!(sModel.equals("6") ||sModel.equals("7")||sModel.equals("8"))){
				System.out.println("Discretization...");
				dataSetModelBuilding.deleteWithMissingClass();
				DiscretizeFayyad discretizeData = new DiscretizeFayyad();	  
				discretizeData.setInputFormat(dataSetModelBuilding);
				dataSetModelBuilding = Filter.useFilter(dataSetModelBuilding, discretizeData);
				dataSet = Filter.useFilter(dataSet, discretizeData);
				dataSetOri = Filter.useFilter(dataSetOri, discretizeData);
			}

			//Build model
			System.out.println("Starting model learning...");
			Classifier m_Classifier = getFlexibleNB(0);
			// Maps the model code to a classifier; the flexible NB created above is kept only if
			// no case matches.
			switch (Integer.parseInt(sModel)) {
				case 0:	m_Classifier = getNaiveBayes();break;
				case 1: m_Classifier = getTAN();break;
				case 2: m_Classifier = getTreeJ48();break;
				case 3: m_Classifier = getNeuralNetwork();break;
				case 4: m_Classifier = getSupportVectorMachine();break;
				case 5: m_Classifier = getKNN();break;
				case 6:	m_Classifier = getFlexibleNB(0);break;
				case 7:	m_Classifier = getFlexibleNB(1);break;
				case 8:	m_Classifier = getNBForRegression();break;

			} 

			m_Classifier.buildClassifier(dataSetModelBuilding);

			System.out.println("Starting table calculation...");

			//Calculate probabilities and write them to the table
			double m_BrierScore=0;
			Matrix mRegresProbs = null;

			// The regression model writes a wide table (Y values by years), a long table for
			// surface plots and an observed-versus-predicted table.
			if(sModel.equals("8")){
				
				//Head for the file with the table of probabilities for the the regression surface			
				sFichero = "SurferFitsTable_"+sLearningFile+sMultiDimClassifiersList[Integer.parseInt(sModel)]+".csv";
				BufferedWriter bwFitSurfer = new BufferedWriter(new FileWriter(sFichero));
				
				//Head for the file with the table of observed and regression-predicted probabilities
				sFichero = "ObservedVSregressPredictedTable_"+sLearningFile+sMultiDimClassifiersList[Integer.parseInt(sModel)]+".csv";
				BufferedWriter bwPredicted = new BufferedWriter(new FileWriter(sFichero));
				
				// The matrix rows follow arrYvalues and its columns follow arrYears, as the loops
				// below read it.
				mRegresProbs = ((RegressionNB)m_Classifier).distributionForInstances(dataSetToPredict);

				double [][] vecPred= ((RegressionNB)m_Classifier).vecPred;
				int[] arrYears = ((RegressionNB)m_Classifier).arrYears;
				double[] arrYvalues=((RegressionNB)m_Classifier).Yvalues;

				bwFit.write("Yvalue");
				for (int iYear = 0; iYear< arrYears.length;iYear++)
					bwFit.write(","+arrYears[iYear]);	
				
				// Surfer Data
				// Year Yvalue Probability
				bwFitSurfer.write("Year,Yvalue,Prob");
				
				// Observed vs predicted Data
				// Year Observed Predicted
				bwPredicted.write("Year,Observed,Predicted");
				
				for (int iRow=0;iRow<mRegresProbs.getRowDimension();iRow++){
					bwFit.newLine();
					bwFit.write(""+arrYvalues[iRow]);
					for (int iCol=0;iCol<mRegresProbs.getColumnDimension();iCol++){
						// Probabilities are written as percentages with two decimals: 0.123456
						// becomes rint(1234.56)/100 = 12.35.
						double dProbActual = Math.rint(mRegresProbs.get(iRow,iCol)*10000)/100;
						bwFit.write(","+dProbActual);
					}
				}
				// One observed/predicted row per year, then one surfer row per (year, Y value)
				// pair read from column iYear of the matrix.
				for (int iYear = 0; iYear< arrYears.length;iYear++){
					bwPredicted.newLine();
					bwPredicted.write(arrYears[iYear]+","+vecPred[iYear][0]+","+vecPred[iYear][1]);
					
						for (int iYvals=0;iYvals<arrYvalues.length;iYvals++){
							bwFitSurfer.newLine();
							bwFitSurfer.write(arrYears[iYear]+","+arrYvalues[iYvals]+","+Math.rint(mRegresProbs.get(iYvals,iYear)*10000)/100);
						}
					
				}

				bwFitSurfer.close();
				bwPredicted.close();
					
			}else{
				// For each row with a known class, the class probabilities rounded to two
				// decimals, then the Brier score, the mean over classes of the squared gap to the
				// 0/1 target.
				for (int i = 0 ; i< dataSet.numInstances(); i++){
					bwFit.newLine();
					m_BrierScore=0;
					double [] dInstanceDist = m_Classifier.distributionForInstance(dataSet.instance(i));
					for (int j = 0 ; j< dInstanceDist.length; j++){
						bwFit.write(Math.rint(dInstanceDist[j]*100)/100+",");
						//Brier score
						int actualClass= (int)dataSet.instance(i).classValue();
						double dY;
						if (actualClass == j) 
							dY = 1;
						else 
							dY = 0;
						// Example: three classes, distribution [0.7, 0.2, 0.1], actual class 0:
						// (0.09 + 0.04 + 0.01) / 3 = 0.0467. The max with Double.MIN_VALUE only
						// lifts an exact zero to the smallest positive double.
						m_BrierScore = m_BrierScore + Math.pow( (Math.max(Double.MIN_VALUE,dInstanceDist[j])-dY), 2);
					}
					m_BrierScore = m_BrierScore / dInstanceDist.length ;
					bwFit.write(Math.rint(m_BrierScore*10000)/10000+",");
				}

				// Rows whose class is missing come after all scored rows and carry probabilities
				// only, since no actual class exists to score them.
				for (int i = 0 ; i< dataSetOri.numInstances(); i++){
					if (dataSetOri.instance(i).classIsMissing()){ 
						bwFit.newLine();
						double [] dInstanceDist = m_Classifier.distributionForInstance(dataSetOri.instance(i));

						for (int j = 0 ; j< dInstanceDist.length; j++){
							bwFit.write(Math.rint(dInstanceDist[j]*100)/100+",");		
						}	
					}
				}

			}
			
			bwFit.close();

		}catch(Exception e){
			e.printStackTrace();
			e.getCause();
		}

	}



	/**
	 * Calculates accuracy for any given m_PredictionsAll and for any given amount (iNumPredictions) of such m_PredictionsAll
	 */
	public static double[] calculateAccuracyFold(double [][]predictions, int iNumPredictions){
		// Counts, for each of the NumDimensions positions, how many of the first iNumPredictions
		// entries of m_PredictionsAll have actual equal to predicted, then turns the counts into
		// percentages: 8 of 10 gives 80.
		double[] PctCorrectAcc = new double[NumDimensions];
		for (int k=0 ; k<NumDimensions; k++ ){
			PctCorrectAcc[k]= 0;
		}
		NominalPrediction [] arrPredictions = new NominalPrediction[NumDimensions];;

		for (int i=0; i<iNumPredictions; i++){
			arrPredictions=(NominalPrediction [])m_PredictionsAll.elementAt(i);
			for (int j = 0; j<NumDimensions; j++ ){
				if (arrPredictions[j].actual()==arrPredictions[j].predicted()){
					PctCorrectAcc[j]++;  
				}
			}
		}

		for (int k=0 ; k<NumDimensions; k++ ){
			// With iNumPredictions 0 every entry becomes 0/0, which is NaN.
			PctCorrectAcc[k]=PctCorrectAcc[k]*100/ iNumPredictions;  
		}
		return PctCorrectAcc;
	}

	/**
	 * Sample standard deviation of the first iNumSamples values
	 */
	public static double standardDeviation(double[] arrSamples, int iNumSamples){
		// Uses sqrt((n·Σx² − (Σx)²) / (n(n−1))). For samples 2 and 4: (2·20 − 36) / 2 = 2, so the
		// result is √2 ≈ 1.414.
		double std=0;
		double std1=0, std2=0;
		for (int i=0;i<iNumSamples; i++){
			std1=std1 + arrSamples[i]*arrSamples[i];
			std2=std2+arrSamples[i];
		}
		std1=std1*iNumSamples;
		std2=std2*std2;
		// With one sample the denominator is 0 and the result is NaN, since Math.max keeps NaN.
		double denominator=(iNumSamples)*(iNumSamples - 1);
		// Rounding can leave equal samples a tiny negative difference, which is a deviation of 0.
		std = Math.sqrt( Math.max(0, (std1-std2)/denominator) );  
		return std;
	}

	/**
	 * Return an array of all the possible cutpoints for an attribute
	 */
	protected static double[] cutPointsForSubset (Instances instances, int attIndex){ 
		// Requires instances sorted ascending on attIndex. Each step from one value to a larger
		// next value yields the midpoint rounded to two decimals, so class values 1, 1, 2, 4 give
		// the cut points 1.5 and 3.0.
		int numInstances=instances.numInstances();
		// Sized for the worst case of numInstances-1 cut points; the filled prefix is copied into
		// an exact-length array at the end.
		double[] temp = new double[numInstances];
		double currentCutPoint;
		int iActualIns;
		iNumCutPoints=0;
		for (iActualIns=0;iActualIns<numInstances - 1; iActualIns++){
			if (instances.instance(iActualIns).value(attIndex) < instances.instance(iActualIns + 1).value(attIndex)) {
				currentCutPoint = (instances.instance(iActualIns).value(attIndex) + instances.instance(iActualIns + 1).value(attIndex)) / 2.0;
				try{
					temp[iNumCutPoints]=Math.rint(currentCutPoint*100)/100;
				}catch(Exception e){
					e.printStackTrace();
				}
				iNumCutPoints++;
			}	
		}		
		double [] arrCutPoints = new double[iNumCutPoints];
		for (int k = 0; k < iNumCutPoints; k++) 
			arrCutPoints[k]=temp[k];
		return arrCutPoints;
	}

	/**
	 * Manages the outer loop of model validation
	 */
	private static void OuterLoop(Instances dataSet){
		try{	  
			// The file name records the settings (filter tag, imputation, classes, minimum per
			// class, repeats, folds, bootstraps, model), and any earlier file with the same name
			// is replaced.
			String sFichero="OuterLoop_"+sLearningFile+sFilter+"Missing_"+bMissingImputation+"_NaiveBayes_NumClasses"+m_numClasses+"_MinInstClass"+iMinInstancesPerClass+"_"+m_NumCV+"CV"+m_NumFolds+"_boots"+m_NumBootstrap+sMultiDimClassifiersList[Integer.parseInt(sModel)]+".csv";
			File fichero= new File(sFichero);
			if (fichero.exists() ) fichero.delete();
			BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
			String sTP="";
			for (int i = 1 ; i<= m_numClasses ; i++) 
				sTP=sTP+",TP"+i;
			bw.write("Accuracy"+sTP+",MeanTP,BrierScore"+"\n");

			//Outer loop train/test(CV)
			TrainTestPair acTrainTest;
			double[] PctCorrect = new double[m_NumFolds];
			double []meanTPs = new double[m_numClasses];;
			double []meanPctCorrectCVs = new double[m_NumCV];
			double []meanBrierScoreCVs = new double[m_NumCV];
			double meanPctCorrect = 0; 
			double meanBrierScore = 0; 
			double meanPctCorrectA = 0; 
			double meanBrierScoreA = 0; 
			EvaluationBrier evalC;
			String sResults="";
			double meanTPsFold=0.;
			// Each repeat shuffles a copy with Random(numCV), so repeat k gets the same fold split
			// on every run of the program.
			for (int numCV=0;numCV<m_NumCV; numCV++){

				System.out.println("Starting repeat "+numCV+" cv: "+new Date());
				dataSet.setClassIndex(dataSet.numAttributes() - 1);
				Instances runInstances = new Instances(dataSet);
				Instances train;
				Instances test;
				Random random = new Random(numCV);
				runInstances.randomize(random);

				for (int fold=0;fold < m_NumFolds;fold++){
					System.out.println("Starting repeat:"+numCV+" fold "+fold+" cv: "+new Date());
					train = runInstances.trainCV(m_NumFolds,fold);
					test = runInstances.testCV(m_NumFolds,fold);
					train.setClassIndex(train.numAttributes() - 1);
					test.setClassIndex(test.numAttributes() - 1);

					//Model Building
					acTrainTest = InnerLoopModelBuilding(new TrainTestPair(train,test),false);

					//Model validation with repeated K-fold cross validation			
					evalC = ModelValidation(acTrainTest.insTrain, acTrainTest.insTest);
					meanTPsFold=0;
					meanPctCorrect= meanPctCorrect + evalC.pctCorrect();
					meanBrierScore= meanBrierScore + evalC.BrierScore();
					sResults="";
					for (int i = 0 ; i< m_numClasses ; i++){
						meanTPs[i]=meanTPs[i]+evalC.truePositiveRate(i); 
						meanTPsFold=meanTPsFold + evalC.truePositiveRate(i); 
						sResults=sResults+","+evalC.truePositiveRate(i);
					}
					// One row per fold. The mean TP is rounded before the division: TP sum 2.456
					// over 3 classes is written as 2.46/3 = 0.82.
					bw.write(Math.rint(evalC.pctCorrect()*100)/100+sResults+","+Math.rint(meanTPsFold*100)/100/ m_numClasses+","+evalC.BrierScore()+"\n");  
				}

				// Per-repeat means are kept for the standard deviation across repeats; the running
				// sums are reset for the next repeat.
				meanPctCorrectCVs[numCV]=meanPctCorrect/m_NumFolds;
				meanBrierScoreCVs[numCV]=meanBrierScore/m_NumFolds;
				meanPctCorrectA=meanPctCorrectA+(meanPctCorrect/(double)m_NumFolds);
				meanBrierScoreA=meanBrierScoreA+(meanBrierScore/(double)(m_NumFolds));
				meanPctCorrect=0;
				meanBrierScore=0;
			}

			//CFS on the full data set
			AttributeSelectionMerit attsel2 = new AttributeSelectionMerit();
			CfsSubsetEval eval2 = new CfsSubsetEval();
			BestFirstMulti search2 = new BestFirstMulti();
			attsel2.setEvaluator(eval2);
			attsel2.setSearch(search2);
			attsel2.SelectAttributes(dataSet);
			double dMerit2 = attsel2.m_bestMerit;
			int[] indicesFull2 = attsel2.selectedAttributes();
			String sSelectedAtt="";
			for (int iAtt=0;iAtt<indicesFull2.length - 1;iAtt++){//the last selected index is the class
				sSelectedAtt=sSelectedAtt+dataSet.attribute(indicesFull2[iAtt]).name()+";";
			}

			// The overall accuracy is the mean of the per-repeat means. Each class TP is averaged
			// over every fold of every repeat, m_NumFolds·m_NumCV values, and rounded to three
			// decimals.
			meanPctCorrectA=Math.rint(meanPctCorrectA/m_NumCV*100)/100;
			meanBrierScoreA=Math.rint(meanBrierScoreA/m_NumCV*10000)/10000;
			double meanTPglobal=0;
			sResults="";
			for (int i = 0 ; i< m_numClasses ; i++){
				meanTPs[i]=Math.rint(meanTPs[i]/(m_NumFolds*m_NumCV)*1000)/1000; 
				meanTPglobal=meanTPglobal+meanTPs[i];
				sResults=sResults+"; TP"+i+":"+meanTPs[i];
			}
			meanTPglobal=Math.rint(meanTPglobal/m_numClasses*1000)/1000;
			// The spread is taken over the m_NumCV per-repeat means, not over single folds.
			double sd = Math.rint(standardDeviation(meanPctCorrectCVs, m_NumCV)*1000)/1000;
			double sdBrier = Math.rint(standardDeviation(meanBrierScoreCVs, m_NumCV)*1000)/1000;
			System.out.println("Acc cv: "+meanPctCorrectA+" ("+sd+"); Brier score cv: "+Math.rint(meanBrierScoreA*1000)/1000+" ("+sdBrier+"); "+sResults+"; MeanTPs:"+meanTPglobal);
			bw.write("Acc cv: "+meanPctCorrectA+" ("+sd+"); Brier score cv: "+Math.rint(meanBrierScoreA*1000)/1000+" ("+sdBrier+"); "+sResults+"; MeanTPs:"+meanTPglobal);
			// meanTPs is reset once the summary line has been written.
			for (int i = 0 ; i< m_numClasses ; i++)
				meanTPs[i]=0; 

			bw.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}   
	}

	/**
	 * Manages the inner loop used to find the best model
	 */
	private static TrainTestPair InnerLoopModelBuilding(TrainTestPair acTrainTestPair, boolean bOutputToFile){
		// The best CutPointSet found by the chosen search and its score. The filter search keeps
		// the lowest score and the wrapper search keeps the highest.
		CutPointSet cutBestCutpoint=null;
		double dMaxPerformance = 0;
		TrainTestPair rtnTrainTestPair=null;

		// Only a numeric class is searched. A nominal class goes straight to the copy and to the
		// predictor discretization below.
		if (acTrainTestPair.insTrain.classAttribute().isNumeric()){
			try{  

				// Cleared so the ranking covers only the draws or runs made in this call, and not
				// records left by an earlier fold.
				listCutPoints = new ArrayList();

				String sFichero="ClassDiscretization_"+sLearningFile+sFilter+"_NaiveBayes_NumClasses"+m_numClasses+"_MinInstClass"+iMinInstancesPerClass+"_boots"+m_NumBootstrap+sMultiDimClassifiersList[Integer.parseInt(sModel)]+".csv";
				// Without file output the writer points at temp.csv, which is overwritten on each
				// call, so the writes below need no extra checks.
				File fichero= new File("temp.csv");
				BufferedWriter bw = new BufferedWriter(new FileWriter("temp.csv"));
				if (bOutputToFile){
					bw.close();
					fichero= new File(sFichero);
					if (fichero.exists() ) fichero.delete();
					bw = new BufferedWriter(new FileWriter(sFichero));
				}
				// Measures the whole search; the CPU time ends the output file.
				Debug.Clock clockInnerLoop = new Debug.Clock(true,0);

				if (flagFilterClassDiscretization){
					String sCutPoints=""; 
					String sIns="";

					//Best based on the mean entropy after CFS
					String sFSS1=""; 
					int iFSS1;
					int iNumFeatures = 0;
					String sFSS1Temp="";
					double dFSS1merit;
					double dMeanEntropy;

					dFSS1merit=0;
					iFSS1=0;
					dMeanEntropy=0;

					if (bOutputToFile){

						for (int i = 1 ; i<= m_numClasses ; i++){
							if (i < m_numClasses)
								sCutPoints=sCutPoints+"CutP"+i+",";   
							sIns=sIns+"#Ins"+i+",";   
						}
						if (bOutputToFile){
							sCutPoints=sCutPoints+"TotalEntropyAfterCFS,MeanEntropyAfterCFS,FSSatributes1,#Selected1,FSSmerit1\n";  
							bw.write(sCutPoints);
						}
					}

					//only the first loop to find the subsets
					ClassDiscretizationFilter(acTrainTestPair, 0, false);

					//Iterate over all the combinations of possible class discretizations
					Iterator iterCutPoints = listCutPoints.iterator();

					while (iterCutPoints.hasNext()){
						sCutPoints="";
						// Each set starts without a subset. One that selects no feature gets an infinite
						// mean, the worst.
						sFSS1=""; iFSS1=0; dFSS1merit=0; dMeanEntropy=Double.POSITIVE_INFINITY;
						CutPointSet cutpoint = (CutPointSet) iterCutPoints.next();

						//Find the best CFS  
						ArrayList arrTempFSSlist = cutpoint.listFSS;    
						if (arrTempFSSlist.size()>0){
							sFSS1 = ((SubsetConsensual)arrTempFSSlist.get(0)).getSubsetNames();
							iFSS1 = ((SubsetConsensual)arrTempFSSlist.get(0)).getSelectedCounts();
							dFSS1merit =  ((SubsetConsensual)arrTempFSSlist.get(0)).getMerit();
							sFSS1Temp = sFSS1;  
							//number of features in the subset
							iNumFeatures = 0;
							// Counts the features by removing semicolons one at a time: "a;b;c;"
							// gives 3.
							while(sFSS1Temp.contains(";")){
								sFSS1Temp = sFSS1Temp.replaceFirst(";","");
								iNumFeatures++;
							}
							// Mean entropy per selected feature: a total entropy of 2.4 over 3
							// features gives 0.8.
							if (iNumFeatures>0) dMeanEntropy = cutpoint.dFayyadEntropy/(double)iNumFeatures;
						}

						for (int i = 0 ; i< m_numClasses ; i++){
							if (i<m_numClasses-1)
								sCutPoints=sCutPoints+cutpoint.listPoints.get(i)+",";  
							sIns=sIns+(Math.rint(cutpoint.arrClassPriors[i]*10)/10)+","; 

						}

						if (bOutputToFile) 
							bw.write(sCutPoints+cutpoint.dFayyadEntropy+","+dMeanEntropy+","+sFSS1+","+iFSS1+","+dFSS1merit+"\n");

						// The lowest mean entropy wins. A best mean of exactly 0 is replaced by
						// the next set as well, and ties keep the earlier set.
						if (cutBestCutpoint==null){
							cutBestCutpoint=cutpoint;
							dMaxPerformance = dMeanEntropy;
						}else{
							if((dMaxPerformance> dMeanEntropy)||(dMaxPerformance== 0) ){
								cutBestCutpoint=cutpoint;
								dMaxPerformance = dMeanEntropy;
							}
						}
					}
				}else{
					// Wrapper path: each draw picks n row indices with replacement, using
					// Random(boots) so draws repeat across runs.
					int n = acTrainTestPair.insTrain.numInstances();
					int[] ind;
					Instances bootsTrain;
					Instances bootsTest;

					for (int boots = 0 ; boots < m_NumBootstrap ; boots++){
						System.out.println("Bootstrapp number: "+boots+", time: "+new Date());
						ind = new int [n];

						Random randomBoot = new Random(boots);
						for (int i = 0; i <n; i++)
							ind[i]=randomBoot.nextInt(n);

						// Sorting lets one pass split the rows: drawn indices go to train (repeats
						// included) and indices skipped over go to test.
						Arrays.sort(ind);
						bootsTrain = new Instances(acTrainTestPair.insTrain,0);
						bootsTest  = new Instances(acTrainTestPair.insTrain,0);
						// iActualShouldBe is the next row not yet placed. Sorted draws [0,0,2,2,4]
						// with n=5 give train rows 0,0,2,2,4 and test rows 1,3.
						int iActualShouldBe=0;
						int lastAdded = -1;
						//Sampled instances go to train, skipped ones to test
						for (int i = 0; i <n; i++){
							if (ind[i] > iActualShouldBe){
								while(ind[i] > iActualShouldBe){
									bootsTest.add(acTrainTestPair.insTrain.instance(iActualShouldBe));
									iActualShouldBe++;  
								}
								if(ind[i]== iActualShouldBe){
									bootsTrain.add(acTrainTestPair.insTrain.instance(ind[i]));
									iActualShouldBe++; 
								}
							}else{
								bootsTrain.add(acTrainTestPair.insTrain.instance(ind[i]));
								// A repeated index adds another training copy but must not move
								// the pointer, or a row would be skipped.
								if ((i == 0)||(ind[i] > ind[i-1]) ) 
									iActualShouldBe++; 
							}  
						} 
						// Rows above the largest drawn index were never drawn and join the test
						// set.
						while (iActualShouldBe<n)
							bootsTest.add(acTrainTestPair.insTrain.instance(iActualShouldBe++));

						// Scores every cut-point combination on this draw and adds the results to
						// the records in listCutPoints.
						ClassDiscretization(new TrainTestPair(bootsTrain,bootsTest), boots, bOutputToFile);
						System.gc();
					}

					String sCutPoints=""; 
					String sIns="";
					String sTP="";
					String sROC="";
					String sFmeasure="";
					String sRecall="";
					String sPrecision="";

					if (bOutputToFile){
						for (int i = 1 ; i<= m_numClasses ; i++){
							if (i < m_numClasses)
								sCutPoints=sCutPoints+"CutP"+i+",";   
							sIns=sIns+"#Ins"+i+",";   
							sTP=sTP+",TP"+i;
							sROC=sROC+",ROC"+i;
							sFmeasure=sFmeasure+",F"+i+"measure"+i;
							sRecall=sRecall+",Recall"+i;
							sPrecision=sPrecision+",Prec"+i+"ision"+i;
						}
						// The file header lists cut points, class sizes, entropy, per-class and
						// mean TP, counts, accuracy, Brier score, ROC, F-measure, recall,
						// precision, error and information measures, kappa and the top two
						// subsets.
						String sHeaders = sCutPoints+sIns+"DiscretAllVarsTotalEntropy"+sTP+",MeanTP,#Eval,Accuracy,Brier"+sROC+",MeanRoc"+sFmeasure+",MeanFmeasure"+sRecall+",MeanRecall"+sPrecision+",MeanPrecision,RootMeanSquareError,RelativeAbsoluteError,RootMeanPriorSquaredError,RootRelativeSquaredError,KBRelatieveInformation,KBInformation,KBMeanInformation,Kappa,FSSatributes1,#Selected1,FSSmerit1,FSSatributes2,#Selected2,FSSmerit2\n";
						bw.write(sHeaders);  
					}

					//Iterate over all the combinations of possible class discretizations
					Iterator iterCutPoints = listCutPoints.iterator();
					double dMeanTP=0;
					double dMeanROC=0;
					double dMeanFmeasure=0;
					double dMeanRecall=0;
					double dMeanPrecision=0;

					while (iterCutPoints.hasNext()){
						CutPointSet cutpoint = (CutPointSet) iterCutPoints.next();
						//Mean corresponding to the 0.632 bootstrap
						cutpoint.dAccuracyE0=cutpoint.dAccuracyE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
						cutpoint.dAccuracyER=cutpoint.dAccuracyER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;
						cutpoint.dBrierScoreE0=cutpoint.dBrierScoreE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
						cutpoint.dBrierScoreER=cutpoint.dBrierScoreER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

						if (bOutputToFile){
							cutpoint.dRootMeanSquareErrorE0=cutpoint.dRootMeanSquareErrorE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dRootMeanSquareErrorER=cutpoint.dRootMeanSquareErrorER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;  

							cutpoint.dRelativeAbsoluteErrorE0=cutpoint.dRelativeAbsoluteErrorE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dRelativeAbsoluteErrorER=cutpoint.dRelativeAbsoluteErrorER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;  

							cutpoint.dRootMeanPriorSquaredErrorE0=cutpoint.dRootMeanPriorSquaredErrorE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dRootMeanPriorSquaredErrorER=cutpoint.dRootMeanPriorSquaredErrorER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							cutpoint.dRootRelativeSquaredErrorE0=cutpoint.dRootRelativeSquaredErrorE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dRootRelativeSquaredErrorER=cutpoint.dRootRelativeSquaredErrorER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							cutpoint.dKBRelatieveInformationE0=cutpoint.dKBRelatieveInformationE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dKBRelatieveInformationER=cutpoint.dKBRelatieveInformationER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							cutpoint.dKBInformationE0=cutpoint.dKBInformationE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dKBInformationER=cutpoint.dKBInformationER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							cutpoint.dKBMeanInformationE0=cutpoint.dKBMeanInformationE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dKBMeanInformationER=cutpoint.dKBMeanInformationER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							cutpoint.dKappaE0=cutpoint.dKappaE0*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dKappaER=cutpoint.dKappaER*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;
						}


						for (int i = 0 ; i< m_numClasses ; i++){
							cutpoint.dTPE0[i]=cutpoint.dTPE0[i]*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
							cutpoint.dTPER[i]=cutpoint.dTPER[i]*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

							if (bOutputToFile){
								// AUC is averaged only over draws where it was above 0, using its
								// own counters; a class with no such draw gets 0.
								if (cutpoint.iNumRocE0[i]>0)
									cutpoint.dROCE0[i]=cutpoint.dROCE0[i]*m_bootStrap_percentSplit/(double)cutpoint.iNumRocE0[i];
								else
									cutpoint.dROCE0[i]=0;
								if (cutpoint.iNumRocER[i]>0)
									cutpoint.dROCER[i]=cutpoint.dROCER[i]*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumRocER[i];
								else
									cutpoint.dROCER[i]=0;

								cutpoint.dFmeasureE0[i]=cutpoint.dFmeasureE0[i]*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
								cutpoint.dFmeasureER[i]=cutpoint.dFmeasureER[i]*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;
								cutpoint.dRecallE0[i]=cutpoint.dRecallE0[i]*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
								cutpoint.dRecallER[i]=cutpoint.dRecallER[i]*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;
								cutpoint.dPrecisionE0[i]=cutpoint.dPrecisionE0[i]*m_bootStrap_percentSplit/(double)cutpoint.iNumPerformances;
								cutpoint.dPrecisionER[i]=cutpoint.dPrecisionER[i]*(1-m_bootStrap_percentSplit)/(double)cutpoint.iNumPerformances;

								dMeanROC=dMeanROC+cutpoint.dROCE0[i]+cutpoint.dROCER[i];
								dMeanFmeasure=dMeanFmeasure+cutpoint.dFmeasureE0[i]+cutpoint.dFmeasureER[i];
								dMeanRecall=dMeanRecall+cutpoint.dRecallE0[i]+cutpoint.dRecallER[i];
								dMeanPrecision=dMeanPrecision+cutpoint.dPrecisionE0[i]+cutpoint.dPrecisionER[i];
							}
							dMeanTP=dMeanTP+cutpoint.dTPE0[i]+cutpoint.dTPER[i];
						}
						// Averages over classes. ROC, F-measure, recall and precision are only
						// gathered when writing to file, so otherwise they stay 0.
						dMeanTP=dMeanTP/(double)m_numClasses;
						dMeanROC=dMeanROC/(double)m_numClasses;
						dMeanFmeasure=dMeanFmeasure/(double)m_numClasses;
						dMeanRecall=dMeanRecall/(double)m_numClasses;
						dMeanPrecision=dMeanPrecision/(double)m_numClasses;

						// Puts the subsets in the order SubsetConsensual's compareTo defines, so
						// entries 0 and 1 are the two reported ones; "-" marks a missing one.
						Collections.sort(cutpoint.listFSS);
						String sFSS1="-"; 
						String sFSS2="-";
						int iFSS1=0;
						int iFSS2=0;
						double dFSS1merit=0;
						double dFSS2merit=0;
						ArrayList arrTempFSSlist = cutpoint.listFSS;    

						if (arrTempFSSlist.size()>0){
							sFSS1 = ((SubsetConsensual)arrTempFSSlist.get(0)).getSubsetNames();
							iFSS1 = ((SubsetConsensual)arrTempFSSlist.get(0)).getSelectedCounts();
							dFSS1merit =  ((SubsetConsensual)arrTempFSSlist.get(0)).getMerit();
						}

						if (arrTempFSSlist.size()>1){
							sFSS2 = ((SubsetConsensual)arrTempFSSlist.get(1)).getSubsetNames();
							iFSS2 = ((SubsetConsensual)arrTempFSSlist.get(1)).getSelectedCounts();
							dFSS2merit =  ((SubsetConsensual)arrTempFSSlist.get(1)).getMerit();
						}

						// The wrapper keeps the highest score, either the .632 accuracy or the
						// mean TP. The strict comparison keeps the earlier set on ties.
						if (cutBestCutpoint==null){
							cutBestCutpoint=cutpoint;
							if (flagWrapperAccuracy)
								dMaxPerformance=cutpoint.dAccuracyE0+cutpoint.dAccuracyER;
							else
								dMaxPerformance=dMeanTP;

						}else{
							if(flagWrapperAccuracy){
								if (dMaxPerformance< cutpoint.dAccuracyE0+cutpoint.dAccuracyER){
									cutBestCutpoint=cutpoint;
									dMaxPerformance=cutpoint.dAccuracyE0+cutpoint.dAccuracyER;  
								}
							}else{
								if (dMaxPerformance< dMeanTP){
									cutBestCutpoint=cutpoint;
									dMaxPerformance=dMeanTP;  
								}
							}
						}

						if (bOutputToFile){
							// Class sizes and entropy are averaged over draws only for the file
							// row, since the search does not read them.
							for (int i = 0 ; i< m_numClasses ; i++)
								cutpoint.arrClassPriors[i]= cutpoint.arrClassPriors[i]/(double)cutpoint.iNumPerformances;
							cutpoint.dFayyadEntropy=  cutpoint.dFayyadEntropy/ (double)cutpoint.iNumPerformances;
							sCutPoints="";
							sIns="";
							sTP="";
							sROC="";
							sFmeasure="";
							sRecall="";
							sPrecision="";
							for (int i = 0 ; i< m_numClasses ; i++){
								if (i<m_numClasses-1)
									sCutPoints=sCutPoints+cutpoint.listPoints.get(i)+",";  
								sIns=sIns+(Math.rint(cutpoint.arrClassPriors[i]*10)/10)+","; 

								sTP=sTP+","+(Math.rint((cutpoint.dTPE0[i]+cutpoint.dTPER[i])*100)/100);
								sROC=sROC+","+(Math.rint((cutpoint.dROCE0[i]+cutpoint.dROCER[i])*100)/100); 
								sFmeasure=sFmeasure+","+(Math.rint((cutpoint.dFmeasureE0[i]+cutpoint.dFmeasureER[i])*100)/100); 
								sRecall=sRecall+","+(Math.rint((cutpoint.dRecallE0[i]+cutpoint.dRecallER[i])*100)/100); 
								sPrecision=sPrecision+","+(Math.rint((cutpoint.dPrecisionE0[i]+cutpoint.dPrecisionER[i])*100)/100); 
							}

							bw.write(sCutPoints+sIns+(Math.rint(cutpoint.dFayyadEntropy*1000)/1000)+sTP+","+(Math.rint(dMeanTP*100)/100)+","+cutpoint.iNumPerformances+","+(Math.rint((cutpoint.dAccuracyE0+cutpoint.dAccuracyER)*100)/100)+","+(Math.rint((cutpoint.dBrierScoreE0+cutpoint.dBrierScoreER)*1000)/1000)+sROC+","+(Math.rint(dMeanROC*100)/100)+sFmeasure+","+(Math.rint(dMeanFmeasure*100)/100)+sRecall+","+(Math.rint(dMeanRecall*100)/100)+sPrecision+","+(Math.rint(dMeanPrecision*100)/100)+","+(Math.rint((cutpoint.dRootMeanSquareErrorE0+cutpoint.dRootMeanSquareErrorER)*100)/100)+","+(Math.rint((cutpoint.dRelativeAbsoluteErrorE0+cutpoint.dRelativeAbsoluteErrorER)*100)/100)+","+(Math.rint((cutpoint.dRootMeanPriorSquaredErrorE0+cutpoint.dRootMeanPriorSquaredErrorER)*100)/100)+","+(Math.rint((cutpoint.dRootRelativeSquaredErrorE0+cutpoint.dRootRelativeSquaredErrorER)*100)/100)+","+(Math.rint((cutpoint.dKBRelatieveInformationE0+cutpoint.dKBRelatieveInformationER)*100)/100)+","+(Math.rint((cutpoint.dKBInformationE0+cutpoint.dKBInformationER)*100)/100)+","+(Math.rint((cutpoint.dKBMeanInformationE0+cutpoint.dKBMeanInformationER)*100)/100)+","+(Math.rint((cutpoint.dKappaE0+cutpoint.dKappaER)*100)/100)+","+sFSS1+","+iFSS1+","+(Math.rint(dFSS1merit*1000)/1000)+","+sFSS2+","+iFSS2+","+(Math.rint(dFSS2merit*1000)/1000)+"\n");
						}
						// The per-set accumulators are reset before the next record is summed.
						dMeanTP=0;
						dMeanROC=0;
						dMeanFmeasure=0;
						dMeanRecall=0;
						dMeanPrecision=0;
					}
				}

				clockInnerLoop.stop();

				if (bOutputToFile){
					bw.write("CPU time:"+clockInnerLoop+"\n");
					bw.close();
				}else bw.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}   

			Instances insTestP=null;
			if (acTrainTestPair.insTest!=null) insTestP= new Instances(acTrainTestPair.insTest);
			// The chosen cut points discretize the class of copies of train and test, so the
			// caller's sets stay as they were; the class is the last attribute.
			rtnTrainTestPair =  DiscretizeFeature(new TrainTestPair(new Instances(acTrainTestPair.insTrain),insTestP),cutBestCutpoint.listPoints,acTrainTestPair.insTrain.numAttributes() - 1,true);
		}else{
			Instances insTestP=null;
			if (acTrainTestPair.insTest!=null) insTestP= new Instances(acTrainTestPair.insTest);
			rtnTrainTestPair = new TrainTestPair(new Instances(acTrainTestPair.insTrain),insTestP);
		}

		// The predictors of both sets are then discretized by the Fayyad filter fitted on train.
		rtnTrainTestPair = supervisedDiscretization (rtnTrainTestPair);

		// With prediction on, the test side, which main fills with the prediction file, is scored
		// and written to the predictions file.
		if (flagPerformPrediction){
			ModelValidation(rtnTrainTestPair.insTrain,rtnTrainTestPair.insTest);
		}

		return rtnTrainTestPair;   
	}

	/**
	 * Generate valid cut-point combinations in m_CutPoints (m_CutPoints), m_numClasses (number of resulting classes) and iMinInstancesPerClass (minimum number of instances per class)
	 */
	private static void ValidCutPointCombinations(){
		// Starts the first cut at index iMinInstancesPerClass-1, so at least that many distinct
		// class values lie below it.
		RecursiveValidCutPointCombinations(m_numClasses-1, iMinInstancesPerClass - 1, new ArrayList());
	}

	/**
	 * The parameter listCutPoints is the partial list of chosen cuts, not the static field. Each
	 * admissible index is added to a copy, the list is recorded when the last cut is placed, and
	 * the next cut starts iMinInstancesPerClass indices further on.
	 */
	private static void RecursiveValidCutPointCombinations(int iNumCuts, int actualCutIndex, ArrayList listCutPoints){
		int iMaxI;
		if(iNumCuts > 0){
			// Leaves room for the remaining cuts and the last interval. With 10 cut points, 2 cuts
			// and a minimum of 2, the first cut runs over indices 1..6 and the second over
			// first+2..8.
			iMaxI = m_CutPoints.length - (iMinInstancesPerClass * iNumCuts);
			while(actualCutIndex<=iMaxI){
				ArrayList listCutPointsTemp = new ArrayList(listCutPoints);
				listCutPointsTemp.add(new Double(m_CutPoints[actualCutIndex]));
				if (iNumCuts==1){
					m_CutPointCombinations.add(new CutPointSetPredictor(listCutPointsTemp));
				}
				RecursiveValidCutPointCombinations(iNumCuts - 1, actualCutIndex + iMinInstancesPerClass, listCutPointsTemp);
				actualCutIndex++;
			}
		}
	}

	/**
	 * Manage the model validation CV train, test and actualize performances
	 */
	private static EvaluationBrier ModelValidation(Instances train, Instances test){  

		// Builds the chosen model on train, evaluates it on test and returns the evaluation; null
		// is returned only if something before its creation throws.
		EvaluationBrier evalC=null;
		try{  
			ArrayList arrFeatures = new ArrayList();

			TrainTestPair classDisTrain = new TrainTestPair(train,test);
			Classifier m_Classifier= getNaiveBayes();
			// Maps the model code to a classifier; NaiveBayes stays when no case matches.
			switch (Integer.parseInt(sModel)) {
				case 0:	m_Classifier = getNaiveBayes();break;
				case 1: m_Classifier = getTAN();break;
				case 2: m_Classifier = getTreeJ48();break;
				case 3: m_Classifier = getNeuralNetwork();break;
				case 4: m_Classifier = getSupportVectorMachine();break;
				case 5: m_Classifier = getKNN();break;
				case 6:	m_Classifier = getFlexibleNB(0);break;
				case 7:	m_Classifier = getFlexibleNB(1);break;
				case 8:	m_Classifier = getNBForRegression();break;
			} 

			classDisTrain.insTrain.setClassIndex(classDisTrain.insTrain.numAttributes()  - 1);
			// A failed build is printed and the evaluation is still attempted, so the caller
			// always gets an EvaluationBrier once it has been created.
			try{
				m_Classifier.buildClassifier(classDisTrain.insTrain); 
			}catch(Exception e){
				System.out.println("Error in model validation" );
				e.printStackTrace();
			}
			evalC= new EvaluationBrier(classDisTrain.insTrain);
			try{
				evalC.evaluateModel(m_Classifier, classDisTrain.insTest);
			}catch(Exception e){
				System.out.println("Error evaluating in model validation: " );
				e.printStackTrace();
			}

			// Writes one row per test instance: actual label, predicted label and the class
			// distribution rounded to four decimals.
			if (flagPerformPrediction){
				Date time = new Date();
				String sFichero="Prediction_LearningFile_"+sLearningFile+"_FileToPredict_"+sTopredictFile+"_NaiveBayes.csv";
				File fichero= new File(sFichero);
				if (fichero.exists() ) fichero.delete();
				BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
				FastVector actualPredictions = evalC.predictions();
				String sClassValues="";
				// Labels are taken from the class of the discretized test set, which has the learning
				// file's header, so a known class to predict must share its class values.
				Attribute classAtt = test.classAttribute() ;
				for (int i=0; i< classAtt.numValues(); i++)
					sClassValues = sClassValues + "," + classAtt.value(i) ;
				bw.write("Actual,Predicted"+sClassValues+"\n");
				NominalPrediction actualPrediction = null;
				double [] arrPredicDist;
				String sPredictionDistribution="";
				String realRec="?";
				for (int i=0; i< actualPredictions.size(); i++){
					actualPrediction = (NominalPrediction) actualPredictions.elementAt(i);
					arrPredicDist= actualPrediction.distribution();
					for (int j=0; j<arrPredicDist.length; j++)
						sPredictionDistribution = sPredictionDistribution+","+(Math.rint(arrPredicDist[j]*10000)/10000);
					
					//Unknown actual class is written as "?"
					if (!Double.isNaN(actualPrediction.actual()))
						realRec = classAtt.value((int)actualPrediction.actual());
					else
						realRec = "?";
					
					bw.write(realRec+","+classAtt.value((int)actualPrediction.predicted())+sPredictionDistribution+"\n");
					sPredictionDistribution = "";
				}
				bw.close();
				// Returns early once the prediction file is written; the result is the same
				// evaluation as below.
				return evalC;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}   
		return evalC;
	}

	/**
	 * Executes a consensual CFS, updates a list of valid subsets and returns [optionalDiscretization]+CFS
	 */
	private static TrainTestPair ConsensualCFS(TrainTestPair datasetPair, ArrayList listSubsets, boolean bOutputToFile){

		// The imputation filter is fitted on train and reused on test, so both get the same fill
		// values.
		if (bMissingImputation){
			ReplaceMissingValuesCmean missingFilter = new ReplaceMissingValuesCmean();
			try {
				datasetPair.insTrain.setClassIndex(datasetPair.insTrain.numAttributes() -1);
				if (datasetPair.insTest!=null) datasetPair.insTest.setClassIndex(datasetPair.insTest.numAttributes()  -1);
				missingFilter.setInputFormat(datasetPair.insTrain);
				datasetPair.insTrain = Filter.useFilter(datasetPair.insTrain, missingFilter); 
				if (datasetPair.insTest!=null) datasetPair.insTest = Filter.useFilter(datasetPair.insTest, missingFilter); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int numInstances = datasetPair.insTrain.numInstances();
		datasetPair.insTrain.setClassIndex(datasetPair.insTrain.numAttributes()  -1);

		Instances fssInstances=new Instances(datasetPair.insTrain);
		//attributes selection
		AttributeSelectionMerit attsel2 = new AttributeSelectionMerit();
		CfsSubsetEval eval2 = new CfsSubsetEval();
		BestFirstMulti search2 = new BestFirstMulti();
		attsel2.setEvaluator(eval2);
		attsel2.setSearch(search2);
		String sSelectedAtt="";
		String sSelectedIndexes="";
		double dMerit2 = 0;
		Remove removeData = new Remove();
		int [] indicesFull2 = null;
		Instances fssInstancesTest = null;

		//Leave-one-out CFS runs
		for (int iActualIns=0;iActualIns<numInstances; iActualIns++){
			// Leave-one-out: each run drops one row, so n rows give n CFS runs, and each run's
			// subset is a vote.
			fssInstances = new Instances(datasetPair.insTrain);
			fssInstances.delete(iActualIns);
			fssInstances.setClassIndex(fssInstances.numAttributes()  -1);


			//first discretize all the attributes
			if (!bFlexibleClassifier){
				TrainTestPair fssInstancesPair = supervisedDiscretization (new TrainTestPair(new Instances(fssInstances),null));
				fssInstances=fssInstancesPair.insTrain;
			}

			fssInstances.setClassIndex(fssInstances.numAttributes()  -1);

			// CFS needs at least one predictor besides the class; a run left with only the class
			// adds no vote.
			if (fssInstances.numAttributes()>1){
				try{
					attsel2.SelectAttributes(fssInstances);
					sSelectedIndexes = (attsel2.selectedAttributes()).toString();
					dMerit2 = attsel2.m_bestMerit;
					indicesFull2 = attsel2.selectedAttributes();
					sSelectedAtt="";
					for (int iAtt=0;iAtt<indicesFull2.length - 1;iAtt++){//the last selected index is the class
						sSelectedAtt=sSelectedAtt+fssInstances.attribute(indicesFull2[iAtt]).name()+";";
					}
					// A vote with count 1 and this run's merit, carrying this run's per-predictor
					// cut points.
					SubsetConsensual actualSubsetConsensual = new SubsetConsensual(sSelectedAtt,indicesFull2, 1, dMerit2, listPredictorsDiscretization, bFlexibleClassifier);


					// Matching goes through SubsetConsensual's equals. A repeat adds one to the
					// count and adds its merit, so merit divided by count is the mean merit
					// written to the scores file.
					if (listSubsets.contains(actualSubsetConsensual)){

						//Count the subset again and add its merit
						SubsetConsensual actualizeSubsetConsensual = ((SubsetConsensual)listSubsets.get(listSubsets.indexOf(actualSubsetConsensual)));
						actualizeSubsetConsensual.setSelectedCounts (actualizeSubsetConsensual.getSelectedCounts() + 1);
						actualizeSubsetConsensual.setMerit (actualizeSubsetConsensual.getMerit()+actualSubsetConsensual.getMerit());

						//Count the cut points of each predictor, adding new ones (not for flexible classifiers)
						if (!bFlexibleClassifier){
							for (int i=0;i<indicesFull2.length -1;i++){
								if (actualizeSubsetConsensual.arrDiscretizationPoints[i].contains(actualSubsetConsensual.arrDiscretizationPoints[i].get(0))){
									((CutPointSetPredictor)actualizeSubsetConsensual.arrDiscretizationPoints[i].get(actualizeSubsetConsensual.arrDiscretizationPoints[i].indexOf(actualSubsetConsensual.arrDiscretizationPoints[i].get(0)))).countSelected++; 
								}else {
									actualizeSubsetConsensual.arrDiscretizationPoints[i].add(actualSubsetConsensual.arrDiscretizationPoints[i].get(0));
								}

							}
						}
					}else listSubsets.add(actualSubsetConsensual);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}	  
		// After sorting, entry 0 is taken as the consensual subset.
		Collections.sort(listSubsets);
		SubsetConsensual bestSubsetConsensual=null;

		try{
			if (bOutputToFile){
				String sClassValues="";
				Enumeration enumClassValues = datasetPair.insTrain.classAttribute().enumerateValues();
				while(enumClassValues.hasMoreElements()){
					sClassValues=sClassValues+"____"+enumClassValues.nextElement();
				}  
				// The class values joined with "____" go into the file name, so each class
				// discretization gets its own scores file.
				String sFichero="CFSsubsetConsensualScores_"+sLearningFile+sClassValues+".csv";
				File fichero= new File(sFichero);
				if (fichero.exists() ) fichero.delete();
				BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero));
				bw.write("SubsetNames, SelectedCounts, Merit, MeanMerit"+"\n");
				Iterator iter = listSubsets.iterator();
				while (iter.hasNext()){
					SubsetConsensual recordSubsetConsensual = (SubsetConsensual) iter.next(); 
					bw.write(recordSubsetConsensual.getSubsetNames()+","+recordSubsetConsensual.getSelectedCounts()+","+recordSubsetConsensual.getMerit()+","+(recordSubsetConsensual.getMerit()/recordSubsetConsensual.getSelectedCounts())+"\n");
				}
				bw.close();
			}

			// With no subset, get(0) throws, and only the class attribute is kept.
			boolean bSetFound = false;
			try{
				bestSubsetConsensual = ((SubsetConsensual)listSubsets.get(0));
				bSetFound=true;
			}catch(Exception e){
				bSetFound=false;
			}
			if (bSetFound){
				removeData.setAttributeIndicesArray(FindSubsetIndex(bestSubsetConsensual.getSubsetNames(), datasetPair.insTrain));
			}
			else {
				int[] arrFeature = {datasetPair.insTrain.numAttributes()
					  - 1};
				removeData.setAttributeIndicesArray(arrFeature);
			}

			// Inverted selection keeps the listed attributes, the subset plus the class, and
			// removes the rest from train and test alike.
			removeData.setInvertSelection(true);
			removeData.setInputFormat(datasetPair.insTrain);
			fssInstances = Filter.useFilter(datasetPair.insTrain, removeData);  
			if (datasetPair.insTest!=null)
				fssInstancesTest = Filter.useFilter(datasetPair.insTest, removeData);  

		}catch(Exception e){
		}

		//re-discretize the predictors with their most selected cut points
		return PerformPredictorsBestDiscretization(new TrainTestPair(fssInstances,fssInstancesTest), bestSubsetConsensual);
	}

	/**
	 * Each predictor position i of the reduced sets gets the first cut-point set after sorting, in
	 * the order CutPointSetPredictor defines. This relies on position i matching
	 * arrDiscretizationPoints[i], which holds because DiscretizeFeature puts the new attribute
	 * back at the same index.
	 */
	private static TrainTestPair PerformPredictorsBestDiscretization(TrainTestPair trainTestPair, SubsetConsensual bestSubsetConsensual){

		if(bestSubsetConsensual!=null){
			CutPointSetPredictor bestCutPoints;
			for (int i=0;i<bestSubsetConsensual.arrDiscretizationPoints.length;i++){
				Collections.sort(bestSubsetConsensual.arrDiscretizationPoints[i]);
				bestCutPoints= (CutPointSetPredictor)bestSubsetConsensual.arrDiscretizationPoints[i].get(0);
				trainTestPair = DiscretizeFeature(trainTestPair, bestCutPoints.listPoints, i,false);
			}
			return trainTestPair;
		}else{
			return trainTestPair;
		}
	}

	/**
	 * Replaces a numeric attribute with a nominal one at the same index and with the same name,
	 * and applies the same cuts to train and test. listPoints must be sorted and non-empty.
	 * Flexible classifiers skip predictors here but still have their class cut.
	 */
	private static TrainTestPair DiscretizeFeature(TrainTestPair trainTestPair, ArrayList listPoints, int iAttributeIndex, boolean bIsClass){

		if (!bFlexibleClassifier||bIsClass ){
			Add attClassDis = new Add();
			String sNominalValues;
			double cutPointToPerform;
			double previousCutPoint;
			int iActualCutPoint;
			previousCutPoint=((Double)listPoints.get(0)).doubleValue();
			// Cuts [0.1, 0.3, 0.5] give the labels Less_0.1, 0.1__0.3, 0.3__0.5 and More_0.5, one
			// more label than cuts.
			sNominalValues = "Less_"+previousCutPoint+",";
			iActualCutPoint= 1;
			if (listPoints.size()>1)
				while(iActualCutPoint<listPoints.size()){
					cutPointToPerform=((Double)listPoints.get(iActualCutPoint)).doubleValue();
					sNominalValues = sNominalValues+previousCutPoint+"__"+cutPointToPerform+",";
					previousCutPoint= cutPointToPerform;  
					iActualCutPoint++;  
				}	 
			cutPointToPerform=((Double)listPoints.get(listPoints.size()-1)).doubleValue();
			sNominalValues = sNominalValues+"More_"+cutPointToPerform;

			// The copy takes a temporary name, since Weka refuses two attributes with the same name.
			String sAttributeName = trainTestPair.insTrain.attribute(iAttributeIndex).name();
			attClassDis.setAttributeName(sAttributeName+"_discretized"); 
			attClassDis.setNominalLabels(sNominalValues);
			// Add takes a 1-based position, so iAttributeIndex+2 puts the new attribute right
			// after the original, at 0-based index iAttributeIndex+1.
			attClassDis.setAttributeIndex(new Integer(iAttributeIndex+2).toString());
			try {
				attClassDis.setInputFormat(trainTestPair.insTrain);
				trainTestPair.insTrain= Filter.useFilter(trainTestPair.insTrain, attClassDis); 
				if (trainTestPair.insTest!=null) trainTestPair.insTest = Filter.useFilter(trainTestPair.insTest, attClassDis); 

			} catch (Exception e) {
				e.printStackTrace();
			}

			//Discretize variables consistently
			double actualValue;
			int iActualIns;
			boolean notFound;


			for (iActualIns=0;iActualIns<trainTestPair.insTrain.numInstances();iActualIns++){
				actualValue = trainTestPair.insTrain.instance(iActualIns).value(iAttributeIndex);
				previousCutPoint = ((Double)listPoints.get(0)).doubleValue();
				// A value equal to a cut point falls in the lower interval, because every test
				// uses <=.
				if (actualValue<=previousCutPoint){
					trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,"Less_"+previousCutPoint);
				}
				else{
					//find the interval containing the value
					notFound = true;
					iActualCutPoint = 1;
					if (listPoints.size()>1){
						while(notFound&&(iActualCutPoint<listPoints.size())){
							cutPointToPerform=((Double)listPoints.get(iActualCutPoint)).doubleValue();
							if(actualValue<=cutPointToPerform){
								trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,previousCutPoint+"__"+cutPointToPerform);
								notFound= false;
							}
							previousCutPoint= cutPointToPerform;  
							iActualCutPoint++;
						}
					}
					// A missing value reads as NaN, fails every comparison and keeps the new
					// attribute missing.
					if(notFound){
						cutPointToPerform=((Double)listPoints.get(listPoints.size()-1)).doubleValue();
						if(actualValue>cutPointToPerform)
							trainTestPair.insTrain.instance(iActualIns).setValue(iAttributeIndex+1,"More_"+cutPointToPerform);
					}
				}  
			}	  

			// Test rows go through the same rules, so a test value outside the training range
			// still lands in Less_ or More_.
			if (trainTestPair.insTest!=null)
				for (iActualIns=0;iActualIns<trainTestPair.insTest.numInstances();iActualIns++){
					actualValue = trainTestPair.insTest.instance(iActualIns).value(iAttributeIndex);
					previousCutPoint = ((Double)listPoints.get(0)).doubleValue();
					if (actualValue<=previousCutPoint){
						trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,"Less_"+previousCutPoint);
					}
					else{
						//find the interval containing the value
						notFound = true;
						iActualCutPoint = 1;
						if (listPoints.size()>1){
							while(notFound&&(iActualCutPoint<listPoints.size())){
								cutPointToPerform=((Double)listPoints.get(iActualCutPoint)).doubleValue();
								if(actualValue<=cutPointToPerform){
									trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,previousCutPoint+"__"+cutPointToPerform);
									notFound= false;
								}
								previousCutPoint= cutPointToPerform;  
								iActualCutPoint++;
							}
						}
						if(notFound){
							cutPointToPerform=((Double)listPoints.get(listPoints.size()-1)).doubleValue();
							if(actualValue>cutPointToPerform)
								trainTestPair.insTest.instance(iActualIns).setValue(iAttributeIndex+1,"More_"+cutPointToPerform);
						}
					}  
				}
			//Remove the original continuous attribute
			Remove removeData = new Remove();
			int[] arrClass = {iAttributeIndex};
			removeData.setAttributeIndicesArray(arrClass);

			try{ 
				removeData.setInputFormat(trainTestPair.insTrain);
				trainTestPair.insTrain= Filter.useFilter(trainTestPair.insTrain, removeData); 
				if (trainTestPair.insTest!=null) trainTestPair.insTest = Filter.useFilter(trainTestPair.insTest, removeData); 
				// After the original is removed, the new attribute sits at iAttributeIndex and
				// gets the original name back.
				trainTestPair.insTrain.renameAttribute(iAttributeIndex, sAttributeName);
				if (trainTestPair.insTest!=null) trainTestPair.insTest.renameAttribute(iAttributeIndex, sAttributeName);
				return trainTestPair;
			}catch(Exception e){
				e.printStackTrace();
				return trainTestPair;
			}
		}else{
			return trainTestPair;
		}
	}

	/**
	 * Turns "a;b;" into the indices of a and b in insTrain, with the class index added last, ready
	 * for an inverted Remove.
	 */
	private static int[] FindSubsetIndex(String subsetNames, Instances insTrain){

		StringTokenizer st = new StringTokenizer(subsetNames, ";");
		int iNumFeatures = st.countTokens();

		int [] arrFeatures = new int[iNumFeatures +1];//An aditional index for the class

		for (int i=0; i<iNumFeatures; i++){
			arrFeatures[i]=insTrain.attribute(st.nextToken()).index();
		}                                                                        

		arrFeatures[iNumFeatures]=insTrain.numAttributes()- 1;
		return arrFeatures;
	}

	/**
	 * Fits Fayyad discretization on train, drops attributes left with a single value, records each
	 * kept predictor's cut points, and applies the same two filters to test. Returns null if a
	 * step throws.
	 */
	private static TrainTestPair supervisedDiscretization(TrainTestPair dataset){

		TrainTestPair discretizedInstances=null;
		try{
			dataset.insTrain.setClassIndex(dataset.insTrain.numAttributes()  -1);
			if (dataset.insTest!= null) dataset.insTest.setClassIndex(dataset.insTest.numAttributes()  -1);

			DiscretizeFayyad discretizeData = new DiscretizeFayyad();	  
			discretizeData.setInputFormat(dataset.insTrain);
			dataset.insTrain= Filter.useFilter(dataset.insTrain, discretizeData);   
			m_Fayyad_entropy= discretizeData.m_entropy;

			//keep only attributes with more than one value
			ArrayList arrToKeep= new ArrayList();
			// An attribute with a single interval carries no information and is dropped; the class
			// is expected to be last among those kept.
			for (int i=0;i<dataset.insTrain.numAttributes();i++){
				if (dataset.insTrain.attribute(i).numValues()>1){
					arrToKeep.add( new Integer(i)); 
				}
			}

			int[] arrInToKeep = new int[arrToKeep.size()];
			// One slot fewer than the kept attributes, since the last kept index is the class.
			listPredictorsDiscretization= new ArrayList[arrToKeep.size()-1];

			for (int i=0;i<arrToKeep.size()-1;i++){
				arrInToKeep[i]= ((Integer)arrToKeep.get(i)).intValue();
				listPredictorsDiscretization[i]= new ArrayList();
				// The filter's cut points are indexed by the attribute's position before removal,
				// so the original index is used here.
				listPredictorsDiscretization[i].add(new CutPointSetPredictor(discretizeData.m_CutPoints[arrInToKeep[i]]));
			}

			arrInToKeep[arrToKeep.size()-1]= ((Integer)arrToKeep.get(arrToKeep.size()-1)).intValue(); 
			Remove removeData = new Remove();

			removeData.setInvertSelection(true);
			removeData.setAttributeIndicesArray(arrInToKeep);
			removeData.setInputFormat(dataset.insTrain);
			dataset.insTrain= Filter.useFilter(dataset.insTrain, removeData); 

			if (dataset.insTest!= null) {
				// The filters fitted on train are applied to test, so both sets get the same
				// intervals and columns.
				dataset.insTest= Filter.useFilter(dataset.insTest, discretizeData);   
				dataset.insTest= Filter.useFilter(dataset.insTest, removeData);   
			}


			discretizedInstances= new TrainTestPair(dataset.insTrain,dataset.insTest);
			return discretizedInstances;
		}catch (Exception e){
			e.printStackTrace();
		}
		return discretizedInstances;
	}

	/**
	 * For one bootstrap draw, scores each class cut-point combination: the class is cut,
	 * consensual CFS picks the predictors, and the model is scored on the out-of-bag rows (E0) and
	 * on its own training rows (ER). The results are added to the matching record in
	 * listCutPoints.
	 */
	private static void ClassDiscretization(TrainTestPair datasetPair, int iIteration, boolean bFileOutput){

		TrainTestPair discretizedClassInstances=null;

		Instances datasetTrain = new  Instances(datasetPair.insTrain);
		try{  

			m_NumAtributes = datasetTrain.numAttributes();
			// A local that hides the static m_ClassIndex; it is the last index of this training
			// set.
			int m_ClassIndex = m_NumAtributes -1;
			CutPointSetPredictor actualCutPointSet;
			boolean bListHasCutPoint;
			CutPointSet cutpoint;
			TrainTestPair classDisTrain;

			datasetTrain.sort(datasetTrain.attribute(m_ClassIndex));

			Iterator iter = m_CutPointCombinations.iterator();
			while (iter.hasNext()){
				actualCutPointSet = (CutPointSetPredictor) iter.next();
				// Both sets are copied before the cut, so the draw itself is reused unchanged for
				// the next combination; insTest must not be null.
				classDisTrain =  (DiscretizeFeature(new TrainTestPair(new Instances(datasetPair.insTrain),new Instances(datasetPair.insTest)),actualCutPointSet.listPoints,m_ClassIndex,true));

				cutpoint = new CutPointSet(m_numClasses);
				cutpoint.listPoints = new ArrayList (actualCutPointSet.listPoints);
				bListHasCutPoint = false;
				// A record with equal cut points from an earlier draw is reused, so its subset
				// votes and sums accumulate across draws.
				if (listCutPoints.contains(cutpoint)){
					bListHasCutPoint = true;  
				}

				if (bListHasCutPoint){
					classDisTrain=ConsensualCFS(new TrainTestPair(new Instances(classDisTrain.insTrain),new Instances(classDisTrain.insTest)),((CutPointSet)listCutPoints.get(listCutPoints.indexOf(cutpoint))).listFSS, false);
				}
				else{
					classDisTrain=ConsensualCFS(new TrainTestPair(new Instances(classDisTrain.insTrain),new Instances(classDisTrain.insTest)),cutpoint.listFSS, false);
				}

				if (classDisTrain!=null){		  
					Classifier m_Classifier= getNaiveBayes();
					// Code 8 has no case here, so NaiveBayes stays for it.
					switch (Integer.parseInt(sModel)){
						case 0:	m_Classifier = getNaiveBayes();break;
						case 1: m_Classifier = getTAN();break;
						case 2: m_Classifier = getTreeJ48();break;
						case 3: m_Classifier = getNeuralNetwork();break;
						case 4: m_Classifier = getSupportVectorMachine();break;
						case 5: m_Classifier = getKNN();break;
						case 6:	m_Classifier = getFlexibleNB(0);break;
						case 7:	m_Classifier = getFlexibleNB(1);break;
					} 
					classDisTrain.insTrain.setClassIndex(classDisTrain.insTrain.numAttributes()  - 1);
					
					try{
						m_Classifier.buildClassifier(classDisTrain.insTrain); 
					}catch(Exception e){
						System.out.println("Error in Boot: "+iIteration+"." );
						e.printStackTrace();
					}

					EvaluationBrier evalC= new EvaluationBrier(classDisTrain.insTrain);
					try{
						evalC.evaluateModel(m_Classifier, classDisTrain.insTest);
					}catch(Exception e){
						System.out.println("Error evaluating in Boot: "+iIteration+"." );
						e.printStackTrace();
					}

					EvaluationBrier evalCR= new EvaluationBrier(classDisTrain.insTrain);
					// Scoring on the training rows gives the resubstitution estimate that the .632
					// weighting pairs with E0.
					evalCR.evaluateModel(m_Classifier, classDisTrain.insTrain);


					if (bListHasCutPoint)
						ActualizeCutPointPerformance(((CutPointSet)listCutPoints.get(listCutPoints.indexOf(cutpoint))),evalC,evalCR,bFileOutput);  
					else 
						listCutPoints.add(ActualizeCutPointPerformance(cutpoint, evalC, evalCR, bFileOutput));
				}    		     
			}
		}catch(Exception e){
			e.printStackTrace();
		}    
	}

	/**
	 * Runs once over the whole set. Each combination gets a new record with its consensual subsets
	 * and the Fayyad entropy, without building a classifier.
	 */
	private static void ClassDiscretizationFilter(TrainTestPair datasetPair, int iIteration, boolean bFileOutput){

		TrainTestPair discretizedClassInstances=null;

		Instances datasetTrain = new  Instances(datasetPair.insTrain);
		try{  

			m_NumAtributes = datasetTrain.numAttributes();
			int m_ClassIndex = m_NumAtributes -1;
			CutPointSetPredictor actualCutPointSet;
			CutPointSet cutpoint;
			TrainTestPair classDisTrain;

			Iterator iter = m_CutPointCombinations.iterator();
			Instances insTestP=null;
			if (datasetPair.insTest!=null) insTestP= new Instances(datasetPair.insTest);
			while (iter.hasNext()){
				actualCutPointSet = (CutPointSetPredictor) iter.next();
				classDisTrain =  (DiscretizeFeature(new TrainTestPair(new Instances(datasetPair.insTrain),insTestP),actualCutPointSet.listPoints,m_ClassIndex,true));

				cutpoint = new CutPointSet(m_numClasses);
				cutpoint.listPoints = new ArrayList (actualCutPointSet.listPoints);

				if (insTestP==null)
					classDisTrain=ConsensualCFS(new TrainTestPair(new Instances(classDisTrain.insTrain),null),cutpoint.listFSS, false);
				else
					classDisTrain=ConsensualCFS(new TrainTestPair(new Instances(classDisTrain.insTrain),new Instances(classDisTrain.insTest)),cutpoint.listFSS, false);

				// When predictors are discretized, this is the entropy from the last leave-one-out
				// run inside ConsensualCFS.
				cutpoint.dFayyadEntropy = m_Fayyad_entropy;
				listCutPoints.add(cutpoint);
			}
		}catch(Exception e){
			e.printStackTrace();
		}    
	}

	/**
	 * Adds one evaluation pair to the record's running sums, E0 from the held-out set and ER from
	 * the training set, and counts it. InnerLoopModelBuilding later divides by iNumPerformances.
	 */
	static CutPointSet ActualizeCutPointPerformance(CutPointSet actualizeCutPoint,EvaluationBrier evalC, EvaluationBrier evalCR, boolean bFileOutput){

		actualizeCutPoint.dAccuracyE0=actualizeCutPoint.dAccuracyE0+evalC.pctCorrect();
		actualizeCutPoint.dAccuracyER=actualizeCutPoint.dAccuracyER+evalCR.pctCorrect();

		try{
			// A failing Brier score is skipped for this draw while the draw is still counted.
			actualizeCutPoint.dBrierScoreE0=actualizeCutPoint.dBrierScoreE0+evalC.BrierScore();
			actualizeCutPoint.dBrierScoreER=actualizeCutPoint.dBrierScoreER+evalCR.BrierScore();
		}catch(Exception e){
		}

		double [] classPriors;
		if (bFileOutput){
			classPriors = evalC.getClassPriors();
			// The first draw stores the priors array itself; later draws add to it element by
			// element.
			if (actualizeCutPoint.iNumPerformances==0){
				for (int i = 0 ; i< m_numClasses ; i++)
					actualizeCutPoint.arrClassPriors = classPriors;
			}
			else 
				for (int i = 0 ; i< m_numClasses ; i++){
					actualizeCutPoint.arrClassPriors[i] = actualizeCutPoint.arrClassPriors[i]+classPriors[i];
				}
			for (int i = 0 ; i< m_numClasses ; i++){

				// AUC is summed only when above 0 and counted separately, so its mean uses only
				// those draws.
				if (evalC.areaUnderROC(i)>0){ 
					actualizeCutPoint.dROCE0[i] = actualizeCutPoint.dROCE0[i]+evalC.areaUnderROC(i);
					actualizeCutPoint.iNumRocE0[i] ++;
				}
				if (evalCR.areaUnderROC(i)>0){
					actualizeCutPoint.dROCER[i] = actualizeCutPoint.dROCER[i]+evalCR.areaUnderROC(i);
					actualizeCutPoint.iNumRocER[i] ++;
				}

				actualizeCutPoint.dFmeasureE0[i]=actualizeCutPoint.dFmeasureE0[i]+evalC.fMeasure(i);
				actualizeCutPoint.dFmeasureER[i]=actualizeCutPoint.dFmeasureER[i]+evalCR.fMeasure(i);
				actualizeCutPoint.dRecallE0[i]=actualizeCutPoint.dRecallE0[i]+evalC.recall(i);
				actualizeCutPoint.dRecallER[i]=actualizeCutPoint.dRecallER[i]+evalCR.recall(i);
				actualizeCutPoint.dPrecisionE0[i]=actualizeCutPoint.dPrecisionE0[i]+evalC.precision(i);
				actualizeCutPoint.dPrecisionER[i]=actualizeCutPoint.dPrecisionER[i]+evalCR.precision(i);
			}
			actualizeCutPoint.dRootMeanSquareErrorE0=actualizeCutPoint.dRootMeanSquareErrorE0+evalC.rootMeanSquaredError();
			actualizeCutPoint.dRootMeanSquareErrorER=actualizeCutPoint.dRootMeanSquareErrorER+evalCR.rootMeanSquaredError();

			// Each of these measures is skipped on its own if it throws, which leaves the others
			// intact.
			try{  
				actualizeCutPoint.dRelativeAbsoluteErrorE0=actualizeCutPoint.dRelativeAbsoluteErrorE0+evalC.relativeAbsoluteError();
				actualizeCutPoint.dRelativeAbsoluteErrorER=actualizeCutPoint.dRelativeAbsoluteErrorER+evalCR.relativeAbsoluteError();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dRootMeanPriorSquaredErrorE0=actualizeCutPoint.dRootMeanPriorSquaredErrorE0+evalC.rootMeanPriorSquaredError();
				actualizeCutPoint.dRootMeanPriorSquaredErrorER=actualizeCutPoint.dRootMeanPriorSquaredErrorER+evalCR.rootMeanPriorSquaredError();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dRootRelativeSquaredErrorE0=actualizeCutPoint.dRootRelativeSquaredErrorE0+evalC.rootRelativeSquaredError();
				actualizeCutPoint.dRootRelativeSquaredErrorER=actualizeCutPoint.dRootRelativeSquaredErrorER+evalCR.rootRelativeSquaredError();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dKBRelatieveInformationE0=actualizeCutPoint.dKBRelatieveInformationE0+evalC.KBRelativeInformation();
				actualizeCutPoint.dKBRelatieveInformationER=actualizeCutPoint.dKBRelatieveInformationER+evalCR.KBRelativeInformation();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dKBInformationE0=actualizeCutPoint.dKBInformationE0+evalC.KBInformation();
				actualizeCutPoint.dKBInformationER=actualizeCutPoint.dKBInformationER+evalCR.KBInformation();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dKBMeanInformationE0=actualizeCutPoint.dKBMeanInformationE0+evalC.KBMeanInformation();
				actualizeCutPoint.dKBMeanInformationER=actualizeCutPoint.dKBMeanInformationER+evalCR.KBMeanInformation();
			}catch(Exception e){
			}

			try{
				actualizeCutPoint.dKappaE0=actualizeCutPoint.dKappaE0+evalC.kappa();
				actualizeCutPoint.dKappaER=actualizeCutPoint.dKappaER+evalCR.kappa();
			}catch(Exception e){
			}

			// Adds the entropy of the most recent supervisedDiscretization call, from the
			// consensual CFS of this combination.
			actualizeCutPoint.dFayyadEntropy=actualizeCutPoint.dFayyadEntropy+m_Fayyad_entropy;  
		}

		for (int i = 0 ; i< m_numClasses ; i++){
			actualizeCutPoint.dTPE0[i]=actualizeCutPoint.dTPE0[i]+evalC.truePositiveRate(i);
			actualizeCutPoint.dTPER[i]=actualizeCutPoint.dTPER[i]+evalCR.truePositiveRate(i);
		}

		// Incremented on every call, including calls where some measures were skipped.
		actualizeCutPoint.iNumPerformances=actualizeCutPoint.iNumPerformances+1;
		return actualizeCutPoint;
	}

	static String GetAttributeNames(int [] arrAttributes,Instances dataset)
	{
		// Joins the names with ";", skipping the last index as the class: [2, 5, 9] gives
		// "name2;name5;".
		String sResult="";
		for (int i=0;i<arrAttributes.length - 1;i++){ //the last index is the class
			sResult = sResult+dataset.attribute(arrAttributes[i]).name()+";";
		}

		return sResult;
	}

	////////////////////////
	//Passing parameters////
	////////////////////////

	static void ParseArguments(String[] args){

		// Scans the arguments once. Options that take a value advance i past it. Unknown options
		// and bare words are skipped.
		int i = 0, numArgs = args.length;
		while (i < numArgs){
			if (args[i].startsWith("-")){
				String arg = args[i++];
				if (arg.equals("-verbose")){
					System.out.println("verbose mode on");
					vflag = true;
				}
				if (arg.equals("-Filter")) {   
					System.out.println("Filter class discretization on");
					flagFilterClassDiscretization = true;
					sFilter="_filter_";
				}
				if (arg.equals("-WrapperAccuracy")){
					System.out.println("Wrapper accuracy driven class discretization on");
					flagWrapperAccuracy = true;
					sFilter="_wrapperAccuracy_";
				}
				// Later options win: -WrapperMeanTP after -WrapperAccuracy switches back to mean
				// TP and sets its own tag.
				if (arg.equals("-WrapperMeanTP")){
					System.out.println("Wrapper mean(TP) driven class discretization on");
					flagWrapperAccuracy = false;
					sFilter="_wrapperMeanTP_";
				}
				if (arg.equals("-ConsensualCFS")) {
					System.out.println("ConsensualCFS on");
					flagConsensualCFS = true;
				}
				if (arg.equals("-MissingImputation")) {
					System.out.println("Missing values imputation on");
					bMissingImputation = true;
				}
				if (arg.equals("-ModelBuilding")){
					System.out.println("ModelBuilding on");
					flagModelBuilding = true;
				}
				if (arg.equals("-CalculateTableOfFits")){
					System.out.println("Calculation of fits table");
					bCalculateTableOfFits = true;
				}
				if (arg.equals("-ModelValidation")){
					System.out.println("ModelValidation on");
					flagModelValidation = true;
				}
				// A missing value keeps the default and prints a message. A value that is not a
				// number makes Integer.parseInt throw, and main reports it.
				if (arg.equals("-boot")) {
					if (i < args.length)
						m_NumBootstrap = Integer.parseInt(args[i++]);
					else
						System.err.println("-boot requires a number");
					if (vflag)
						System.out.println("number of bootstraps = " + m_NumBootstrap);
				}else if (arg.equals("-fold")) {
					if (i < args.length)
						m_NumFolds = Integer.parseInt(args[i++]);
					else
						System.err.println("-folds requires a number");
					if (vflag)
						System.out.println("number of folds in cross-validation = " + m_NumFolds);
				}else if (arg.equals("-repeat")) {
					if (i < args.length)
						m_NumCV = Integer.parseInt(args[i++]);
					else
						System.err.println("-repeat requires a number");
					if (vflag)
						System.out.println("number of times cross-validation is repeated = " + m_NumCV);
				}else if (arg.equals("-NumClasses")) {
					if (i < args.length)
						m_numClasses = Integer.parseInt(args[i++]);
					else
						System.err.println("-NumClasses requires a number");
					if (vflag)
						System.out.println("number of intervals to discretize class = " + m_numClasses);
				}else if (arg.equals("-MinInstPerClass")) {
					if (i < args.length)
						iMinInstancesPerClass = Integer.parseInt(args[i++]);
					else
						System.err.println("-MinInstPerClass requires a number");
					if (vflag)
						System.out.println("minimun number of instances per class (avoid extemely umbalanced class configurations and speed up model building and validation) = " + iMinInstancesPerClass);
				}else if (arg.equals("-LearningFile")) {
					if (i < args.length)
						sLearningFile = args[i++];
					else
						System.err.println("-LearningFile requires a file name in current directory");
					if (vflag)
						System.out.println("Learning data filename = " + sLearningFile);
				}else if (arg.equals("-Classifier")) {
					if (i < args.length)
						sModel = args[i++];
					else
						System.err.println("-Classifier requires a number");
					if (vflag)
						System.out.println("Classifier = " + sModel); 
				}else if (arg.equals("-PerformPrediction")) {
					// Setting the file name also switches prediction on, so this option both names
					// and requests the prediction.
					if (i < args.length){
						sTopredictFile = args[i++];
						flagPerformPrediction = true;
					}	 
					else
						System.err.println("-PerformPrediction requires a file name in current directory");
					if (vflag)
						System.out.println("Data to predict filename = " + sTopredictFile); 
				}else if (arg.equals("-SetClassDiscretization")) {
					// The list is kept as text here; main splits it on commas and applies it only
					// when the class is numeric.
					if (i < args.length){
						sExternalCutPoints = args[i++];
						flagSetClassDiscretization=true;
					}
					else
						System.err.println("-SetClassDiscretization requires a list of cutpoints separated by comma without spaces");
					if (vflag)
						System.out.println("List of cutpoints= " +sExternalCutPoints); 
				}
			}else{
				//skip arguments that are not options
				i++;
			}
		}
		if (i == args.length)
			System.err.println("Usage: MainProgram" + " [-verbose]" + " [-CalculateTableOfFits]"+ " [-ConsensualCFS]" + " [-ModelValidation]"+ " [-ModelBuilding]"+ " [-WrapperAccuracy]"+ " [-WrapperMeanTP]"+ " [-Filter]"+ " [-MissingImputation]" + " [-SetClassDiscretization cutpointsCommaSeparated]"+ " [-boot number]"+ " [-fold number]"+ " [-repeat number]"+ " [-NumClasses number]" + " [-MinInstPerClass number]" + " [-LearningFile filename]" + " [-PerformPrediction filename]");      
		else {
			System.out.println("Success!");
		}
	}
}
