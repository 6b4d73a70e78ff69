package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.SubstepConnector;

/**
 * Supplies the sibling order of a step's connectors as laid out on screen, which can differ from
 * the order stored in the model.
 */
public interface IStepOrderProvider {

	/**
	 * Gets the current order of the handlers for this step based on spatial location
	 * @return An array of the handler connectors of this step.  The array should be in order they are currently displayed in.
	 */
	public HandlerConnector[] getOrderedHandlers(Step s);
	
	/**
	 * Gets the current order of the reactions for this step based on spatial location
	 * @return An array of the reaction connectors of this step.  The array should be in order they are currently displayed in.
	 */
	public ReactionConnector[] getOrderedReactions(Step s);
	
	/**
	 * Gets the current order of the substeps for this step based on spatial location
	 * @return An array of the substep connectors of this step.  The array should be in order they are currently displayed in.
	 */
	public SubstepConnector[] getOrderedSubsteps(Step s);
	
}
