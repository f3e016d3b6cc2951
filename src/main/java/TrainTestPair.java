import weka.core.Instances;

/**
 * A train set and its test set. The test set may be null.
 */
public class TrainTestPair{

	public Instances insTrain;
	public Instances insTest;

	public TrainTestPair(Instances insTrain, Instances insTest){
		this.insTrain = insTrain;
		this.insTest = insTest;
	}
}
