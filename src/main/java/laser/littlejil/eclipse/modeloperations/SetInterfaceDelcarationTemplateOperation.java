/*
 * Replaces the template descriptor of an interface declaration, with undo. executeOp keeps the
 * declaration's current template and then installs newTemplate via the mutable wrapper, and undoOp
 * installs the kept template again. A null newTemplate is passed unchanged to setTemplate.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetInterfaceDelcarationTemplateOperation extends LJModelOperation {

    InterfaceDeclaration id;
    /**
     * Null until executeOp records the previous template, null included. undoOp writes back
     * exactly this reference.
     */
    AggregateInstanceDescriptor oldTemplate = null;
    AggregateInstanceDescriptor newTemplate = null;
    
    
    public SetInterfaceDelcarationTemplateOperation(InterfaceDeclaration id, AggregateInstanceDescriptor newTemplate){
        super("Change Interface Item Template");
        this.id = id;
        this.newTemplate = newTemplate;
    }
    
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // The cast assumes the factory returns the mutable InterfaceDeclaration type. Otherwise a
        // ClassCastException ends executeOp before anything is recorded.
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        
        this.oldTemplate = id.getTemplate();
        
        mutId.setTemplate(newTemplate);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.InterfaceDeclaration mutId = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(id);
        
        mutId.setTemplate(oldTemplate);
    }

}
