/*
 * Creates a handler connector on a parent step and, in the same operation, a spatial
 * simple-handler node for it at a given point on a diagram. The structural part is delegated to a
 * nested CreateHandlerConnectorOperation, whose executeOp, undoOp and redoOp are called directly.
 * The spatial node wraps the connector that nested operation produced. Undo and redo order the two
 * parts so that the diagram node is only present while its connector is.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.SimpleHandlerConnector;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateSimpleHandlerOperation extends LJModelOperation {

    // parent declaration to add the handler to
    StepDeclaration parent;

    // The new spatial simple handler
    SimpleHandlerConnector newSh;

    // The related handler connector operation - executed as
    // sub-operation
    CreateHandlerConnectorOperation createHandlerOp;

    // The diagram to hold the simple handler
    Diagram diag;

    // The location of the simple handler
    Point pt;

    public CreateSimpleHandlerOperation(StepDeclaration parent, Diagram diag,
            Point loc) {
        super("Create Simple Handler");
        this.parent = parent;
        this.diag = diag;
        pt = loc;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // The nested operation is built anew on each execute, and its connector must exist before
        // the spatial node can be created from it.
        createHandlerOp = new CreateHandlerConnectorOperation(parent, null);
        createHandlerOp.executeOp(monitor, info);
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        newSh = FactoryFactory.createSpatialFactory()
                .createNewSimpleHandlerConnector(createHandlerOp.getConnector());
        newSh.setLocation(pt);
        mutDiag.addLocatable(newSh);

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        // Undo removes the diagram node before undoing the connector, the reverse of execute;
        // redoOp restores the connector first for the same reason.
        mutDiag.removeLocatable(newSh);
        createHandlerOp.undoOp(monitor, info);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        createHandlerOp.redoOp(monitor, info);
        mutDiag.addLocatable(newSh);

    }

    @Override
    public String getDescription() {
        return null;
    }

}
