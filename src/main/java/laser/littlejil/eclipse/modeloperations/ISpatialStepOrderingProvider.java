/*
 * Gives the sibling index a spatial step takes when it is added or moved to a point.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Step;

public interface ISpatialStepOrderingProvider {

	public int indexOfNewStep(Step s);
	
	public int indexForStepMove(Step s, int x, int y);
	
}
