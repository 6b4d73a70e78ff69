/*
 * Moves a post-it to the point built from the given x and y. executeOp wraps the post-it as a
 * mutable spatial node, stores its current location and sets the new one. undoOp wraps it again
 * and puts the stored location back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.PostIt;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class MovePostItOperation extends LJModelOperation {

	PostIt postit;
	Point newLoc;
	Point oldLoc;
	
	public MovePostItOperation(PostIt postit, int newlocx, int newlocy){
		super("Move Postit");
		this.postit = postit;
		// The target point is built once at construction, so a redo moves the post-it to the same
		// place.
		this.newLoc = new Point(newlocx, newlocy);
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.PostIt mutPostIt = (laser.lj.ast.spatial.mutable.PostIt) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(postit);
		// Read from the mutable wrapper before the move, so undo returns the post-it to where it
		// was just before this execute.
		this.oldLoc = mutPostIt.getLocation();
		mutPostIt.setLocation(this.newLoc);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.PostIt mutPostIt = (laser.lj.ast.spatial.mutable.PostIt) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(postit);
		mutPostIt.setLocation(this.oldLoc);
	}
}
