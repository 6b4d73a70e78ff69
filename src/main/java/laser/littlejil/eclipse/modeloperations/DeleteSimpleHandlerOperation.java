/*
 * Deletes a simple handler in two parts: its drawing on the enclosing diagram, and the structural
 * handler connector behind it, which is handed to a nested DeleteConnectorOperation. undoOp
 * reverses the two parts in the opposite order, restoring the connector first and then the
 * drawing.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.SimpleHandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class DeleteSimpleHandlerOperation extends LJModelOperation {
    Diagram oldDiag;
    SimpleHandlerConnector shConn;
    /**
     * The nested operation is created in executeOp and called directly by undoOp, so it is null
     * until execute has run.
     */
    DeleteConnectorOperation removeHandlerOp;
    
    public DeleteSimpleHandlerOperation(SimpleHandlerConnector conn) {
        super("Delete Simple Handler");
        shConn = conn;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        oldDiag = shConn.getEnclosingDiagram();
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(oldDiag);
        mutDiag.removeLocatable( shConn );
        
        // A fresh DeleteConnectorOperation records the connector's source, target and list
        // position, which its undoOp needs to put the connector back at the same index.
        removeHandlerOp = new DeleteConnectorOperation(shConn.getHandlerConnector());
        removeHandlerOp.executeOp(monitor, info);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        removeHandlerOp.undoOp(monitor, info);
        
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(oldDiag);
        mutDiag.addLocatable( shConn );
    }
}
