/*
 * Renames an interface declaration as an undoable model operation. executeOp captures the current
 * name from the read-only declaration, then sets the new name through the factory's mutable
 * wrapper. undoOp wraps the same declaration again and restores the captured name, so it must
 * follow a completed executeOp.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetInterfaceDelacrationNameOperation extends LJModelOperation {

    InterfaceDeclaration id;
    String newName;
    String oldName;
    
    public SetInterfaceDelacrationNameOperation(InterfaceDeclaration id, String newName) {
        super("Set Interface Item Name");
        this.id = id;
        this.newName = newName;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        
        // Read before setName so that undo gets the name as it was before this operation, not
        // newName.
        this.oldName = id.getName();
        mutId.setName(newName);

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        mutId.setName(oldName);
        
    }
   
    
    
    
}
