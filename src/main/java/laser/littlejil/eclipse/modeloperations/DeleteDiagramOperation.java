/*
 * Removes a diagram from the spatial module that encloses it, as a deletion that reports itself as
 * not undoable.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.mutable.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Removes the given diagram from the enclosing Module.
 * 
 *
 */
public class DeleteDiagramOperation extends LJModelOperation {

    Diagram diagram;

    public DeleteDiagramOperation(Diagram diagram) {
        super("Delete Diagram");
        this.diagram = diagram;
    }

    /**
     * Returning false marks the deletion as permanent, which matches the empty undoOp.
     */
    public boolean canUndo() { 
        return false; 
    }

    @Override
    public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // The enclosing module is looked up when the operation runs, not at construction, and
        // wrapped as a mutable spatial node so that removeDiagram can be called on it.
        Module module = (Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode( diagram.getEnclosingModule() );
        module.removeDiagram( diagram );
    }

    @Override
    public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // Undoing a delete is not a supported operation at this time.
    }
}
