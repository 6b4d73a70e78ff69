package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Sets or clears a step declaration's prerequisite or postrequisite. req picks which one, and
 * target names the step to point at.
 */
public class SetRequisiteOperation extends LJModelOperation {

    private StepDeclaration decl;
    private ReqType req;
    private String target;
    private RequisiteConnector oldConnector;
    
    /**
     * Chooses whether the operation acts on the prerequisite or the postrequisite.
     */
    public static enum ReqType {
        PRE, POST
    }
    
    public SetRequisiteOperation(StepDeclaration decl, ReqType req, String target) {
        super("Set Requisite");
        this.decl = decl;
        this.req = req;
        this.target = target;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        FactoryFactory.createStructureFactory();
        laser.lj.ast.structure.mutable.StepReference ref;
        if (req.equals(ReqType.PRE)) {
            // The existing connector is recorded before any change is made.
            oldConnector = decl.getPrerequisite();
            
            // A null target removes the prerequisite entirely.
            if (target == null) {
                mutDecl.setPrerequisite(null);
            }
            else {            
                // Rename the target of the existing prerequisite
                ref = (StepReference)oldConnector.getTarget();
                if (oldConnector != null)
                    oldConnector.getTarget();                                    
                // A non-null target renames the step referenced by the existing prerequisite
                // instead of building a new connector.
                ref.setTargetStepName(target);
            }
        }
        else if (req.equals(ReqType.POST)) {
            oldConnector = decl.getPostrequisite();
            
            // A null target removes the postrequisite entirely.
            if (target == null) {
                mutDecl.setPostrequisite(null);
            }
            
          
        }
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        
    }

}
