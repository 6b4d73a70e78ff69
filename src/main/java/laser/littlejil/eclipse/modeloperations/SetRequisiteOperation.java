/*
 * Edits a step declaration's prerequisite or postrequisite as an undoable operation, with ReqType
 * choosing which. executeOp saves the selected connector, then either clears it when target is
 * null or changes the step name referenced inside it to target. undoOp follows the same two
 * branches using the saved state: it reattaches the saved connector, or restores the saved step
 * name. When target is non-null and no requisite exists, both methods leave the declaration
 * unchanged.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetRequisiteOperation extends LJModelOperation {

    private StepDeclaration decl;
    private ReqType req;
    private String target;
    private RequisiteConnector oldConnector;
    private String oldTarget;
    
    /**
     * PRE selects the prerequisite getter and setter, and POST the postrequisite ones.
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
        // Saved in every case; when target is null it is the object that undo reattaches.
        oldConnector = req.equals(ReqType.PRE) ? decl.getPrerequisite() : decl.getPostrequisite();
        // A null target removes the requisite entirely.
        if (target == null) {
            if (req.equals(ReqType.PRE)) mutDecl.setPrerequisite(null);
            else mutDecl.setPostrequisite(null);
        }
        else if (oldConnector != null) {
            // A non-null target renames the step referenced by the existing requisite instead of
            // building a new connector; with no requisite there is nothing to rename.
            StepReference ref = (StepReference)oldConnector.getTarget();
            // oldTarget is assigned only on this path. The connector object itself is kept and
            // only its reference's name is edited in place.
            oldTarget = ref.getTargetStepName();
            ref.setTargetStepName(target);
        }
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        if (target == null) {
            if (req.equals(ReqType.PRE)) mutDecl.setPrerequisite(oldConnector);
            else mutDecl.setPostrequisite(oldConnector);
        }
        else if (oldConnector != null) {
            ((StepReference)oldConnector.getTarget()).setTargetStepName(oldTarget);
        }
    }

}
