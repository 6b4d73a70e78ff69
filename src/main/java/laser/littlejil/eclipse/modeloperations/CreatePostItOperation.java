/*
 * Places a new post-it node carrying the given text at a fixed position on a diagram; undo removes
 * it and redo adds the same node back. The coordinates are fixed into a Point when the operation
 * is built, and the note is created only in executeOp, so undoOp and redoOp assume executeOp ran
 * first.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.PostIt;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreatePostItOperation extends LJModelOperation {
    Diagram diag;
    Point pt;
    String text;
    PostIt newPostit;

    public CreatePostItOperation(Diagram diag, int locx, int locy, String text) {
	super("Create PostIt");
	this.diag = diag;
	// The location is captured once here, so every execute of this object uses the coordinates
	// given at construction.
	this.pt = new Point(locx, locy);
	this.text = text;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
	    throws Exception {
	laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory()
		.wrapAsMutableSpatialNode(diag);
	newPostit = FactoryFactory.createSpatialFactory().createNewPostIt();
	newPostit.setLocation(pt);
	newPostit.setText(text);
	mutDiag.addLocatable(newPostit);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
	    throws Exception {
	laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory()
		.wrapAsMutableSpatialNode(diag);
	mutDiag.removeLocatable(newPostit);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
	    throws Exception {
	laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory()
		.wrapAsMutableSpatialNode(diag);
	mutDiag.addLocatable(newPostit);
    }

    @Override
    public String getDescription()
    {
	// With diagram Main, point (10,20) and text hi, this gives "Create PostIt on diagram (Main) at
	// (10,20) with text (hi)".
	return
	    new StringBuilder("Create PostIt on diagram (")
	    .append(diag.getDiagramName())
	    .append(") at (")
	    .append(pt.getX())
	    .append(",")
	    .append(pt.getY())
	    .append(") with text (")
	    .append(text)
	    .append(")")
	    .toString();
    }
}
