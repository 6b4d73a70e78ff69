/*
 * Moves a locatable model object to a new point so the move can be undone. It casts the object
 * straight to MutableLocatable instead of wrapping it through the adapter factory, so the object
 * passed in must itself implement MutableLocatable or the cast throws ClassCastException.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class MoveLocatableOperation extends LJModelOperation {

	Point oldLoc;
	Point newLoc;
	Locatable loc;
	
	public MoveLocatableOperation(Locatable loc, Point newLoc){
		super("Move object");
		this.loc = loc;
		this.newLoc = newLoc;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// The old location is saved on each execute so that undo can restore it.
		this.oldLoc = this.loc.getLocation();
		MutableLocatable mutLoc = (MutableLocatable) loc;
		mutLoc.setLocation(this.newLoc);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		MutableLocatable mutLoc = (MutableLocatable) loc;
		mutLoc.setLocation(this.oldLoc);

	}

}
