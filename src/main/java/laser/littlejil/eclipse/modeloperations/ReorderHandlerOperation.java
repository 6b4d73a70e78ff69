/*
 * Moves a handler connector to a new position among its source step's handlers, and can move it
 * back. executeOp records where the connector was, removes it and inserts it at newIndex; undoOp
 * removes it again and reinserts it at the recorded index. The source step is looked up from the
 * connector on every call.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ReorderHandlerOperation extends LJModelOperation {

    /**
     * Index of conn before the move, set by executeOp; undo puts the connector back there.
     */
    int oldIndex;
    int newIndex;
    HandlerConnector conn;

    public ReorderHandlerOperation(HandlerConnector conn, int newIndex) {
        super("Reorder Handler");
        this.newIndex = newIndex;
        this.conn = conn;
    }


    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        // Taken before removeHandler, while conn is still in the list.
        oldIndex = source.getHandlers().indexOf(conn);
        source.removeHandler(conn);
        // Example: handlers [A, B, C] with conn = A and newIndex 2 gives oldIndex 0, then [B, C]
        // after removal and [B, C, A] after insertion; newIndex counts positions in the shortened
        // list.
        source.addHandler(newIndex, conn);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        source.removeHandler(conn);
        // Reversing the example: removing A from [B, C, A] gives [B, C], and inserting at oldIndex
        // 0 gives [A, B, C].
        source.addHandler(oldIndex, conn);
    }

}
