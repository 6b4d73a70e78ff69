/*
 * Moves a spatial step declaration or reference to a new point. When an ordering provider is given
 * and the step hangs from a parent connector, it also reorders the step among its siblings.
 * executeOp maps the spatial step to its structure step to find that connector and asks the
 * provider for the index at the new point. It picks the reorder operation that matches the
 * connector kind, sets the location and then runs the reorder. undoOp restores the saved location
 * and then undoes the reorder.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class MoveStepOperation extends LJModelOperation {

	Step decl;
	Point newloc;
	Point oldloc;
	/**
	 * When this is null, the move only changes the location and never reorders.
	 */
	ISpatialStepOrderingProvider prov = null;
	
	
	
	/**
	 * Stays null when the step has no enclosing connector, when there is no provider, or when the
	 * connector is not a substep, reaction or handler connector.
	 */
	LJModelOperation reorderOp =null;
	
	public MoveStepOperation(Step decl, int newx, int newy){
		super("Move step");
		// Any other kind of spatial step is rejected here with IllegalArgumentException.
		if(! (decl instanceof StepDeclaration || decl instanceof StepReference) ){
			throw new IllegalArgumentException("Attempted to create a move step operation on a non step");
		}
		this.decl = decl;
		newloc = new Point(newx, newy);
	}
	
	public MoveStepOperation(Step decl, int newx, int newy, ISpatialStepOrderingProvider prov){
		this(decl, newx, newy);
		this.prov = prov;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		laser.lj.ast.structure.Step step = (laser.lj.ast.structure.Step) FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(this.decl);
		Connector conn = step.getEnclosingConnector();
		if(conn != null){
			if(prov != null){ //Smart Move
				// The index comes from the new coordinates, not from the old location.
				int newindex = prov.indexForStepMove(decl, newloc.getX(), newloc.getY());
				if(conn instanceof SubstepConnector){
					reorderOp = new ReorderSubstepOperation((SubstepConnector) conn, newindex);
				}
				else if(conn instanceof ReactionConnector){
					reorderOp = new ReorderReactionOperation((ReactionConnector) conn, newindex);
				}
				else if(conn instanceof HandlerConnector){
					reorderOp = new ReorderHandlerOperation((HandlerConnector) conn, newindex);
				}
			}
		}
		
		
		// Saved before setLocation, so undo returns the step to where it was at the start of this
		// execute.
		this.oldloc = this.decl.getLocation();
		
		MutableLocatable mutDecl = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.decl, this.decl.getEnclosingDiagram());
		mutDecl.setLocation(newloc);
		
		// The reorder runs only after the new location is set.
		if(reorderOp != null){
			reorderOp.executeOp(monitor, info);
		}

		
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		MutableLocatable mutDecl = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.decl, this.decl.getEnclosingDiagram());
		mutDecl.setLocation(this.oldloc);
		
		
		// Undo restores the location first and then reverts the sibling order.
		if(reorderOp != null){
			reorderOp.undoOp(monitor, info);
		}
		
	}

}
