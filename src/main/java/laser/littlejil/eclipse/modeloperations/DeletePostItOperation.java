/*
 * Takes a post-it note off the diagram that encloses it and puts the same object back on undo.
 * executeOp stores that diagram in oldDiag, which undoOp needs, so undo works only after execute
 * has run.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.PostIt;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class DeletePostItOperation extends LJModelOperation {
    PostIt postit;
    Diagram oldDiag;
    
    public DeletePostItOperation(PostIt postit) {
        super("Delete PostIt");
        this.postit = postit;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Read before removal so that undo can return the note to the same diagram.
        oldDiag = postit.getEnclosingDiagram();
        
       laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(oldDiag);
        mutDiag.removeLocatable( postit );
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
       laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(oldDiag);
        mutDiag.addLocatable( postit );
    }

}
