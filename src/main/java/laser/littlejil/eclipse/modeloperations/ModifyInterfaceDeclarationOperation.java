/*
 * Changes an interface declaration's name, kind and template in one undoable step. executeOp first
 * copies the three current values from the read-only view into the old fields. It then wraps the
 * declaration as a mutable structure node and sets the three new values. undoOp wraps it again and
 * restores the saved three.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ModifyInterfaceDeclarationOperation extends LJModelOperation {

	InterfaceDeclaration decl;
	
	/**
	 * Values applied by executeOp, fixed at construction, so a redo reapplies the same edit.
	 */
	String newName;
	InterfaceDeclaration.DeclarationKind newKind;
	AggregateInstanceDescriptor newTemplate;
	
	/**
	 * Values seen just before the latest execute. undo passes nulls to the setters if no execute
	 * has run.
	 */
	String oldName;
	InterfaceDeclaration.DeclarationKind oldKind;
	AggregateInstanceDescriptor oldTemplate;
	
	
	public ModifyInterfaceDeclarationOperation(InterfaceDeclaration decl, String newName, InterfaceDeclaration.DeclarationKind kind, AggregateInstanceDescriptor newTemplate){
		super("Modify Interface Declaration");
		this.decl = decl;
		this.newName = newName;
		this.newKind = kind;
		this.newTemplate = newTemplate;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		// These reads happen before any setter call, so the saved values are the state before the
		// edit.
		this.oldName = this.decl.getName();
		this.oldKind = this.decl.getDeclarationKind();
		this.oldTemplate = this.decl.getTemplate();
		
		laser.lj.ast.structure.mutable.InterfaceDeclaration mutDecl = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.decl);
		mutDecl.setName(this.newName);
		mutDecl.setDeclarationKind(this.newKind);
		mutDecl.setTemplate(newTemplate);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {

		laser.lj.ast.structure.mutable.InterfaceDeclaration mutDecl = (laser.lj.ast.structure.mutable.InterfaceDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.decl);
		mutDecl.setName(this.oldName);
		mutDecl.setDeclarationKind(this.oldKind);
		mutDecl.setTemplate(oldTemplate);
		
	}

}
