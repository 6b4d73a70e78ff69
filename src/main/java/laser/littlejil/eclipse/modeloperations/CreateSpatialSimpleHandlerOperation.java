/*
 * Gives an already existing handler connector a visual simple-handler node at a point on a
 * diagram, without changing the connector or its step. executeOp builds the node around the
 * connector, positions it and adds it. undoOp removes it and redoOp adds the same node back, so
 * both assume executeOp has run.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.SimpleHandlerConnector;
import laser.lj.ast.structure.HandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateSpatialSimpleHandlerOperation
 * 
 *            Class defines the operation for creating a spatial representation
 *            for a simple handler connector
 * 
 */
public class CreateSpatialSimpleHandlerOperation extends LJModelOperation {

    // AST nodes
    private Diagram diag;

    /**
     * The structural connector shown by the new node; it is only read here, never modified.
     */
    private HandlerConnector conn;

    private Point point;

    private SimpleHandlerConnector newSH;

    public CreateSpatialSimpleHandlerOperation(Diagram diag,
            HandlerConnector conn, Point point) {
        super("Create Simple Handler");
        this.diag = diag;
        this.conn = conn;
        this.point = point;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // A new node is made on each execute and is positioned before it is added to the diagram.
        newSH = FactoryFactory.createSpatialFactory()
                .createNewSimpleHandlerConnector(conn);
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        newSH.setLocation(point);
        mutDiag.addLocatable(newSH);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        // Re-adds the stored node, which keeps the location set in executeOp rather than
        // re-reading the point field.
        mutDiag.addLocatable(newSH);

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory
                .createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diag);
        mutDiag.removeLocatable(newSH);
    }

}
