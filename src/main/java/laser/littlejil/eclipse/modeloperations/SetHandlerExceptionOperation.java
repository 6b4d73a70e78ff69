/*
 * Changes which exception a handler connector handles, and can undo the change. executeOp records
 * the connector's current exception descriptor and sets the new one through a mutable view; undoOp
 * sets the recorded descriptor again. Nothing else about the connector is touched, and undo relies
 * on executeOp having run first.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetHandlerExceptionOperation extends LJModelOperation {

    /**
     * Descriptor executeOp installs; it is set as given, without any check.
     */
    AggregateInstanceDescriptor newException;
    /**
     * Descriptor held before the last executeOp, null until executeOp has run.
     */
    AggregateInstanceDescriptor oldException;
    HandlerConnector conn;

    public SetHandlerExceptionOperation(HandlerConnector conn,
            AggregateInstanceDescriptor newException) {
        super("Set Handler Exception");
        this.conn = conn;
        this.newException = newException;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Taken before setException so that the value saved is the one in force beforehand.
        oldException = conn.getException();
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        mutConn.setException(newException);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.HandlerConnector mutConn = (laser.lj.ast.structure.mutable.HandlerConnector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        // Example: a handler for exception E1 changed to E2 records oldException = E1, and undo
        // sets E1 again.
        mutConn.setException(oldException);
    }



}
