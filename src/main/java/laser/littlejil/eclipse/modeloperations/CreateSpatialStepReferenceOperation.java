/*
 * Places a visual node for an existing step reference at a point on a diagram. executeOp creates
 * the node from the reference, adds it to the diagram and then sets its location; undoOp removes
 * that node and redoOp adds it back unchanged.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateSpatialStepReferenceOperation
 * 
 *  This class represents the operation that will create the spatial
 *  representation of the StepReference on the Diagram
 *
 */
public class CreateSpatialStepReferenceOperation extends LJModelOperation {
    // AST nodes
    private StepReference ref;

    private Diagram diag;

    private Point point;

    /**
     * Created only in executeOp; undoOp and redoOp act on this instance and assume execute has
     * already run.
     */
    private laser.lj.ast.spatial.mutable.StepReference newRef;

    public CreateSpatialStepReferenceOperation(StepReference ref,
            Diagram diag, Point point) {
        super("Create Spatial Reference");
        this.ref = ref;
        this.diag = diag;
        this.point = point;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        newRef = FactoryFactory.createSpatialFactory()
                .createNewStepReference(ref);
        // The diagram is wrapped anew on each call instead of keeping a mutable adapter between
        // execute, undo and redo.
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.addLocatable(newRef);
        newRef.setLocation(point);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        // Re-adding restores the node with the location it was given in executeOp.
        mutDiag.addLocatable(newRef);
    }

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
        .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.removeLocatable(newRef);
	}

}
