/*
 * Adds a new interface declaration, named by the caller, to an existing step declaration, and
 * supports removing it and putting the same node back. The step is reached through a mutable
 * adapter that is requested again on every call. The created declaration node is kept in a field,
 * so undo and redo act on the very object that executeOp made.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateInterfaceDeclarationOperation extends LJModelOperation {
    /**
     * Set only by executeOp, and undoOp and redoOp depend on it, so executeOp must have run before
     * either of them.
     */
    InterfaceDeclaration id = null;
    String name = null;
    StepDeclaration decl;
    /**
     * Defaults used by the two-argument constructor: the entry becomes an IN_PARAMETER with no
     * template, and the four-argument constructor overrides both.
     */
    InterfaceDeclaration.DeclarationKind kind = InterfaceDeclaration.DeclarationKind.IN_PARAMETER;
    AggregateInstanceDescriptor instanceDesc = null;

    public CreateInterfaceDeclarationOperation (StepDeclaration decl, String name) {
	super("Create Interface Item");
	this.decl = decl;
	this.name = name;
    }

    public CreateInterfaceDeclarationOperation (StepDeclaration decl, String name, InterfaceDeclaration.DeclarationKind kind,
						AggregateInstanceDescriptor template) {
	super("Create Interface Entry");
	this.decl = decl;
	this.name = name;
	this.kind = kind;
	this.instanceDesc = template;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
	throws Exception {
	laser.lj.ast.structure.mutable.StepDeclaration mutDecl =
	    (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory()
	    .wrapAsMutableStructureNode(decl);
	laser.lj.ast.structure.mutable.InterfaceDeclaration mutId =
	    FactoryFactory.createStructureFactory().createNewInterfaceDeclaration();
	mutId.setName(name);
	mutId.setDeclarationKind(kind);
	mutId.setTemplate(instanceDesc);
	id = mutId;	
	mutDecl.addDeclaration(id);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
	throws Exception {
	laser.lj.ast.structure.mutable.StepDeclaration mutDecl =
	    (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory()
	    .wrapAsMutableStructureNode(decl);
	mutDecl.removeDeclaration(id);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
	throws Exception {
	laser.lj.ast.structure.mutable.StepDeclaration mutDecl =
	    (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory()
	    .wrapAsMutableStructureNode(decl);
	mutDecl.addDeclaration(id);
    }

    @Override
    public String getDescription ()
    {
        // For a declaration named x on a step named Build, this yields "Create Interface
        // Declaration (x) on (Build)".
        return	new StringBuilder("Create Interface Declaration (")
	    . append (name)
	    . append(") on (")
	    . append(decl.getStepName())
	    . append (")")
	    . toString();
    }
}
