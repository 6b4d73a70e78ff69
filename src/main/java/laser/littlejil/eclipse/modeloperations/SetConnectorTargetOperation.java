/*
 * Points a connector at a different step, and can undo the change. executeOp records the
 * connector's current target step and sets the new step through a mutable view; undoOp sets the
 * recorded step again. Any kind of connector can be passed, as the operation uses only the general
 * connector type.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetConnectorTargetOperation extends LJModelOperation {

    Connector conn;
    /**
     * Target step before the last executeOp; it stays null until executeOp has run.
     */
    Step oldTarget;
    Step newTarget;

    public SetConnectorTargetOperation(Connector conn, Step newTarget) {
        super("Set Connector Target");
        this.conn = conn;
        this.newTarget = newTarget;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.Connector mutConn = (laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        // Read before setTarget so that undo restores the earlier step instead of newTarget.
        oldTarget = conn.getTarget();
        mutConn.setTarget(newTarget);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.Connector mutConn = (laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        // Restores the exact step object captured earlier, which may be null if the connector had
        // no target.
        mutConn.setTarget(oldTarget);
    }

}
