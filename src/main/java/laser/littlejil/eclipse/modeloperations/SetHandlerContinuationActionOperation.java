/*
 * Changes the continuation action of a handler connector, and can undo the change. executeOp
 * records the connector's current action and then sets the new one through a mutable view; undoOp
 * sets the recorded action again. The connector itself is kept from construction, and the mutable
 * view is made fresh on each call.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.HandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetHandlerContinuationActionOperation extends LJModelOperation {

    HandlerConnector conn;
    HandlerConnector.ContinuationAction newAction;
    /**
     * Action in effect before the last executeOp; it stays null until executeOp runs.
     */
    HandlerConnector.ContinuationAction oldAction;

    public SetHandlerContinuationActionOperation(HandlerConnector conn,
            HandlerConnector.ContinuationAction newAction) {
        super("Set Handler Cont. Action");
        this.conn = conn;
        this.newAction = newAction;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Read before the connector is wrapped and changed, so undo gets the earlier action.
        oldAction = conn.getContinuationAction();
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        mutConn.setContinuationAction(newAction);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        // Example: a handler whose action was A1 and was set to A2 has oldAction = A1, and undo
        // sets A1 again.
        mutConn.setContinuationAction(oldAction);
    }

}
