/*
 * Checks how SubsetConsensual and CutPointSetPredictor sort and match. Sorting puts the most
 * selected item first, and subsets with equal counts go by higher merit. Lookups match a subset by
 * its name alone and a cut-point set by its points alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ConsensusOrderingTest{

	@Test
	public void subsetsSortByCountThenMeritAndMatchByName(){
		SubsetConsensual rare = new SubsetConsensual("a;", new int[]{0, 2}, 1, 0.9, null, true);
		SubsetConsensual lowMerit = new SubsetConsensual("b;", new int[]{1, 2}, 3, 0.2, null, true);
		SubsetConsensual highMerit = new SubsetConsensual("a;b;", new int[]{0, 1, 2}, 3, 0.5, null, true);
		ArrayList listSubsets = new ArrayList(Arrays.asList(rare, lowMerit, highMerit));
		// highMerit and lowMerit both have count 3, so compareTo falls to merit and 0.5 goes
		// before 0.2; rare, with count 1, ends last.
		Collections.sort(listSubsets);
		assertEquals(Arrays.asList(highMerit, lowMerit, rare), listSubsets);
		// The probe has count 1 and merit 0.7, yet equals compares only the name "b;", so indexOf
		// finds lowMerit at index 1.
		assertEquals(1, listSubsets.indexOf(new SubsetConsensual("b;", new int[]{1, 2}, 1, 0.7, null, true)));
	}

	@Test
	public void cutPointSetsSortByCountAndMatchByPoints(){
		CutPointSetPredictor once = new CutPointSetPredictor(new double[]{1.5});
		CutPointSetPredictor twice = new CutPointSetPredictor(new double[]{2.5, 4});
		// countSelected starts at 1, so twice now has 2 and sorts before once.
		twice.countSelected++;
		ArrayList listSets = new ArrayList(Arrays.asList(once, twice));
		assertTrue(listSets.contains(new CutPointSetPredictor(new ArrayList(Arrays.asList(new Double(2.5), new Double(4))))));
		Collections.sort(listSets);
		assertSame(twice, listSets.get(0));
	}
}
