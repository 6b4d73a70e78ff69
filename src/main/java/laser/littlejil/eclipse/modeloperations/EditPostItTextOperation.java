/*
 * Changes the text of a post-it so the change can be undone. executeOp wraps the post-it as a
 * mutable spatial node, saves its current text in oldText and sets newText. undoOp wraps it again
 * and writes oldText back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.PostIt;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class EditPostItTextOperation extends LJModelOperation {

	PostIt postit;
	String newText;
	String oldText;
	
	public EditPostItTextOperation(PostIt postit, String newText){
		super("Edit Postit");
		this.newText = newText;
		this.postit = postit;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {

		laser.lj.ast.spatial.mutable.PostIt postit = (laser.lj.ast.spatial.mutable.PostIt) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.postit);
		// The old text is captured on every execute, so a redo through the inherited redoOp
		// records it again before overwriting it.
		this.oldText = postit.getText();
		postit.setText(newText);
		
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.PostIt postit = (laser.lj.ast.spatial.mutable.PostIt) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.postit);
		postit.setText(oldText);
	}
}
