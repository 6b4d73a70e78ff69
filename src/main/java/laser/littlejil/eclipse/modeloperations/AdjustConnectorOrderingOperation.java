/*
 * Builds a batch of reorder steps that bring the substeps, reactions and handlers of each given
 * step declaration into the order an order provider reports, then runs them as one composite edit.
 * For each kind, it compares a working copy of the current list with the wanted array position by
 * position and queues a move only where they differ. The queued operations are held by the
 * composite parent, whose undo reverses them from last to first.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AdjustConnectorOrderingOperation extends CompositeModelOperation {
	Set<StepDeclaration> stepsToAdjust;
	IStepOrderProvider orderProv;

	public AdjustConnectorOrderingOperation(Set<StepDeclaration> stepsToAdjust,
			IStepOrderProvider orderProv) {
		super("Adjust connector ordering");

		this.stepsToAdjust = stepsToAdjust;
		this.orderProv = orderProv;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		for(StepDeclaration parent : stepsToAdjust) {
			SubstepConnector[] suborder = orderProv.getOrderedSubsteps(parent);
			// A null array from the provider leaves that kind of connector unchanged for this
			// step.
			if(suborder != null) {
				// The moves are simulated on this copy, not on the list the declaration returns,
				// since the real moves happen only when the queued operations run.
				List<SubstepConnector> subconns = new ArrayList<SubstepConnector>(parent.getSubsteps());
				// Walks the provider's array against a copy of the list that takes each queued move,
				// so the array must not be longer than the list. For example, order [B, A] against
				// [A, B] queues B to 0, after which A is already at 1.
				for(int i=0; i<suborder.length; i++) {
					if(! subconns.get(i).equals(suborder[i])) {
						addOp(new ReorderSubstepOperation(suborder[i], i));
						subconns.remove(suborder[i]);
						subconns.add(i, suborder[i]);
					}
				}
			}
			
			ReactionConnector[] rorder = orderProv.getOrderedReactions(parent);
			if(rorder != null) {
				List<ReactionConnector> rconns = new ArrayList<ReactionConnector>(parent.getReactions());
				for(int i=0; i<rorder.length; i++) {
					if(! rconns.get(i).equals(rorder[i])) {
						addOp(new ReorderReactionOperation(rorder[i], i));
						rconns.remove(rorder[i]);
						rconns.add(i, rorder[i]);
					}
				}
			}

			HandlerConnector[] horder = orderProv.getOrderedHandlers(parent);
			if(horder != null) {
				List<HandlerConnector> hconns = new ArrayList<HandlerConnector>(parent.getHandlers());
				for(int i=0; i<horder.length; i++) {
					if(! hconns.get(i).equals(horder[i])) {
						addOp(new ReorderHandlerOperation(horder[i], i));
						hconns.remove(horder[i]);
						hconns.add(i, horder[i]);
					}
				}
			}
		}
		// Runs the queued moves in the order queued, each with the index computed against the list
		// as moved so far.
		super.executeOp(monitor, info);
	}

}
