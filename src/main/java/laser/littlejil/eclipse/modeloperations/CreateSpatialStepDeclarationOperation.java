/*
 * Shows an existing step declaration on a diagram by creating a spatial step node for it at a
 * given point. Only the diagram changes; the step declaration is handed to the spatial factory and
 * is not altered here. executeOp creates and adds the node, undoOp takes it off the diagram, and
 * redoOp puts the same node back, so the last two need executeOp to have run first.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateSpatialStepDeclarationOperation extends LJModelOperation {
    // Declaration - defines the StepDeclaration to represent on the Diagram
    private StepDeclaration decl;

    // Diagram - defines the Diagram to create the spatial representation against
    private Diagram diag;

    // Point - defines the location
    private Point point;

    // new step
    private laser.lj.ast.spatial.mutable.StepDeclaration newStep;

    /**
     * Constructor for the CreateSpatialStepDeclarationOperation
     * 
     * @param decl
     *            The StepDeclaration
     * @param diag
     *            The Diagram
     * @param point
     *            The Point
     */
    public CreateSpatialStepDeclarationOperation(StepDeclaration decl,
            Diagram diag, Point point) {
        super("Create spatial step");
        this.decl = decl;
        this.diag = diag;
        this.point = point;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Each execute builds a new spatial node tied to decl.
        newStep = FactoryFactory.createSpatialFactory()
                .createNewStepDeclaration(decl);
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        // Unlike the handler operations, the node is added to the diagram first and located
        // afterwards.
        mutDiag.addLocatable(newStep);
        newStep.setLocation(point);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        // The node is re-added with the location set during executeOp; the point field is not
        // applied again.
        mutDiag.addLocatable(newStep);

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.removeLocatable(newStep);
    }

}
