/*
 * Renames a diagram so that the change can be undone. executeOp saves the current name into
 * oldName and then sets newName through a mutable view of the diagram. undoOp writes oldName back,
 * so it must follow an executeOp on the same instance.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RenameDiagramOperation extends LJModelOperation {

    Diagram diag;
    /**
     * Captured on each executeOp and null before the first one.
     */
    String oldName;
    String newName;
    public RenameDiagramOperation(Diagram diag, String newName) {
        super("Rename Diagram");
        this.diag = diag;
        this.newName = newName;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Read before setDiagramName so undo restores the earlier name; reading after the change
        // would capture newName instead.
        oldName = diag.getDiagramName();
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.setDiagramName(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Wraps diag again rather than keeping the view from executeOp, so each call needs only
        // the read-only diagram.
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.setDiagramName(oldName);
    }

}
