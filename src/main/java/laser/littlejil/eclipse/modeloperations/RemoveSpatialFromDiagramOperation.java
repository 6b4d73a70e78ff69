/*
 * Removes one locatable element from the diagram that encloses it, as an undoable operation.
 * executeOp records the enclosing diagram before removing the element, and undoOp adds the same
 * element back to that recorded diagram, so undoOp only works after executeOp has run.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveSpatialFromDiagramOperation extends LJModelOperation {

    private Locatable spatial;
    /**
     * Filled in by executeOp and null until then; undoOp relies on it to know where the element
     * goes back.
     */
    private Diagram origDiag;

    public RemoveSpatialFromDiagramOperation(Locatable spatial) {
        super("Remove Spatial from Diagram");
        this.spatial = spatial;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Remember the diagram so undo can put the spatial back into it
        origDiag = spatial.getEnclosingDiagram();
        // The wrapper's result is cast to the mutable diagram type, so a ClassCastException is
        // thrown here if the wrapper returns anything else.
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(origDiag);
        mutDiag.removeLocatable(spatial);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Uses origDiag from executeOp rather than asking the element again for its diagram.
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(origDiag);
        mutDiag.addLocatable(spatial);
    }

}
