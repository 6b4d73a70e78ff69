/*
 * Changes the kind of a step declaration as an undoable model operation. executeOp wraps the
 * declaration as a mutable structure node, records its current step kind from the read-only
 * declaration, and sets newKind. undoOp wraps it again and sets the recorded kind. The recorded
 * value exists only after executeOp has run, which undoOp relies on.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetStepKindOperation extends LJModelOperation {

    StepDeclaration decl;
    StepDeclaration.StepKind newKind;
    /**
     * Null before executeOp; afterwards it holds the kind in effect just before the change.
     */
    StepDeclaration.StepKind oldKind;
    
    public SetStepKindOperation(StepDeclaration decl, StepDeclaration.StepKind newKind) {
        super("Set Step Kind");
        this.decl = decl;
        this.newKind = newKind;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // Remember old kind
        this.oldKind = decl.getStepKind();
        // Set new step kind
        mutDecl.setStepKind(newKind);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // Reset kind
        mutDecl.setStepKind(oldKind);
    }


}
