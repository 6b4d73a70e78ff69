package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.mutable.Diagram;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Removes one spatial step from its diagram. The diagram is resolved on the first execute and
 * reused afterwards, so a repeated execute removes the step from the same diagram.
 */
public class DeleteSpatialStepOperation extends LJModelOperation{
    Step decl;
    Diagram diagram = null;
    
    /**
     * Point this operation at the given spatial step.
     * @param decl The spatial step to remove from its diagram.
     */
    public DeleteSpatialStepOperation(  Step decl ) {
        super(  "Delete Spatial Step" );
        this.decl = decl;
    }

    /**
     * Removes the spatial step from its enclosing diagram.
     */
    @Override
    public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        if( diagram == null )
            diagram = (Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode( decl.getEnclosingDiagram() );
        diagram.removeLocatable( decl );
    }
    
    @Override
    public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // Requires executeOp to have run, since diagram is null before that.
        diagram.addLocatable( decl );
    }
}
