/*
 * Removes an interface declaration from the step declaration that owns it and adds it back on
 * undo. executeOp records the owning step from the declaration's parent before removing it, and
 * undoOp works only from that stored step, so undo must follow an execute.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Command for deleting an interface declaration.
 * 
 */
public class DeleteInterfaceDeclarationOperation extends LJModelOperation {
    InterfaceDeclaration id;
    /**
     * The owning step, set by executeOp and null until then.
     */
    StepDeclaration decl;
    
    /**
     * Constructor.
     * 
     * @param id The interface declaration to delete.
     */
    public DeleteInterfaceDeclarationOperation(InterfaceDeclaration id) {
        super("Delete Interface Item");
        this.id = id;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // The owner is captured when the deletion runs rather than in the constructor, so undo
        // restores the declaration to the step that held it at that moment.
        decl = id.getParentNode();
        
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        mutDecl.removeDeclaration(id);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        mutDecl.addDeclaration(id);

    }

}
