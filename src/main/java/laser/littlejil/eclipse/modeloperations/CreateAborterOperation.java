/*
 * Attaches an aborter described by an aggregate instance descriptor to a step declaration, with
 * undo removing the same descriptor. Both methods wrap the declaration in its mutable form before
 * changing it.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateAborterOperation extends LJModelOperation {

	private StepDeclaration decl;
	/**
	 * The same descriptor object is handed to addAborter on execute and to removeAborter on undo.
	 */
	private AggregateInstanceDescriptor desc;
	
	public CreateAborterOperation(StepDeclaration decl, AggregateInstanceDescriptor desc) {
		super("Add Aborter");
		
		this.decl = decl;
		this.desc = desc;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// The cast succeeds only if the wrapper returned for the declaration is the mutable step
		// declaration type.
		laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
		mdecl.addAborter(desc);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
		mdecl.removeAborter(desc);
	}

}
