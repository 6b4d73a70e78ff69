/*
 * Moves a reaction connector to a new position among its source step's reactions, and can move it
 * back. executeOp records the current index, removes the connector and inserts it at newIndex;
 * undoOp removes it and reinserts it at the recorded index, so undo needs a prior executeOp.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ReorderReactionOperation extends LJModelOperation {
    /**
     * Position before the move, written by executeOp and read by undoOp.
     */
    int oldIndex;
    ReactionConnector conn;
    int newIndex;


    public ReorderReactionOperation(ReactionConnector conn, int newIndex) {
        super("Reorder reaction");
        this.conn = conn;
        this.newIndex = newIndex;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        // The index is taken from the read-only source's reaction list before removeReaction
        // changes it.
        oldIndex = conn.getSource().getReactions().indexOf(conn);
        source.removeReaction(conn);
        // Example: reactions [R1, R2, R3] with conn = R3 and newIndex 0 gives oldIndex 2 and ends
        // as [R3, R1, R2].
        source.addReaction(newIndex, conn);
    }



    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        source.removeReaction(conn);
        // Undoing the example removes R3 to get [R1, R2] and inserts it at index 2 to get [R1, R2,
        // R3].
        source.addReaction(oldIndex, conn);
    }
}
