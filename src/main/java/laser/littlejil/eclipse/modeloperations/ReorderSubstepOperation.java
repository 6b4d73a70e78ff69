/*
 * Moves a substep connector to a new position among its parent step's substeps, and can reverse
 * the move. executeOp records the connector's current index, removes it and inserts it at
 * newIndex; undoOp removes it again and inserts it at the recorded index. Both methods look up the
 * parent through conn.getSource().
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ReorderSubstepOperation extends LJModelOperation {

    /**
     * Set by executeOp before anything changes, so undo can restore the original order.
     */
    int oldIndex;
    SubstepConnector conn;
    int newIndex;


    public ReorderSubstepOperation(SubstepConnector conn, int newIndex) {
        super("Reorder step");
        this.conn = conn;
        this.newIndex = newIndex;
    }


    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        // Must be read before removeSubstep, while conn still has a position in the list.
        oldIndex = source.getSubsteps().indexOf(conn);
        source.removeSubstep(conn);
        // Example: substeps [S1, S2, S3] with conn = S1 and newIndex 1 gives oldIndex 0, [S2, S3]
        // after removal and [S2, S1, S3] after insertion.
        source.addSubstep(newIndex, conn);
    }


    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        StepDeclaration source = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn.getSource());
        source.removeSubstep(conn);
        // From [S2, S1, S3], removing S1 and inserting at 0 gives [S1, S2, S3] again.
        source.addSubstep(oldIndex, conn);
    }

}
