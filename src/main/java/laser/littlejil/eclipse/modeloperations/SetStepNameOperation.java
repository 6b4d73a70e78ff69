/*
 * Renames a step declaration as an undoable operation. executeOp saves the declaration's current
 * step name and then assigns newName through the mutable wrapper. undoOp assigns the saved name
 * through a new wrapper, so it must follow executeOp.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetStepNameOperation extends LJModelOperation {

    StepDeclaration decl;
    String newName;
    String oldName;
    
    public SetStepNameOperation(StepDeclaration decl, String newName) {
        super("Set Step Name");
        this.newName = newName;
        this.decl = decl;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // Taken before setStepName, because read after it oldName would equal newName and undo
        // would change nothing.
        this.oldName = decl.getStepName();
        mutDecl.setStepName(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        
        mutDecl.setStepName(oldName);
    }

}
