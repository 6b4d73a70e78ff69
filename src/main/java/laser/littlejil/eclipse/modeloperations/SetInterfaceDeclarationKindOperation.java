/*
 * Wraps a change to an interface declaration's kind as an undoable model operation. The
 * constructor stores the target declaration and the requested kind. executeOp records the current
 * kind and then writes the new one through a mutable wrapper, and undoOp writes the recorded kind
 * back. Undo depends on executeOp having run first, because oldKind is only filled in there.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetInterfaceDeclarationKindOperation extends LJModelOperation {

    InterfaceDeclaration id;
    /**
     * Set only by executeOp, and stays null until it runs.
     */
    InterfaceDeclaration.DeclarationKind oldKind;
    InterfaceDeclaration.DeclarationKind newKind;
    
    
    public SetInterfaceDeclarationKindOperation(InterfaceDeclaration id, InterfaceDeclaration.DeclarationKind newKind) {
        super("Set Interface Item Kind");
        this.id = id;
        this.newKind = newKind;
    }
    
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        
        
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        
        this.oldKind = id.getDeclarationKind();
        mutId.setDeclarationKind(this.newKind);
        
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        mutId.setDeclarationKind(oldKind);
    }

}
