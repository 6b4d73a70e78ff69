/*
 * Changes the parameter name of a handler connector, and can undo the change. executeOp records
 * the connector's current parameter name, then sets the new one through a mutable view; undoOp
 * sets the recorded name again. Undo therefore needs a prior executeOp on the same instance.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.HandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetHandlerParamterNameOperation extends LJModelOperation {

    HandlerConnector conn;
    String newName;
    /**
     * Name before the last executeOp; null until executeOp runs.
     */
    String oldName;
    public SetHandlerParamterNameOperation(HandlerConnector conn,
            String name) {
        super("Set Handler Param. Name");
        this.conn = conn;
        newName = name;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Read before the mutable view changes it, so undo restores the earlier name rather than
        // newName.
        oldName = conn.getParameterName();
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        mutConn.setParameterName(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        // Example: a handler parameter named p renamed to q records oldName = p, and undo sets p
        // again.
        mutConn.setParameterName(oldName);
    }



}
