/*
 * Creates a diagram for a module and keeps it, so undo can remove it from the module's spatial
 * view and redo can add that same diagram back. getCreatedDiagram hands the diagram to callers
 * once executeOp has run.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateDiagramOperation extends LJModelOperation {

	Module module;
	Diagram diagram;
	
	public CreateDiagramOperation(Module mod) {
		super("Create Diagram");
		
		this.module = mod;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// Only executeOp uses the factory; undo and redo work on the diagram kept here.
		diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// The module is wrapped with the spatial adapter, not the structure one, because diagrams
		// are removed through the spatial module type.
		laser.lj.ast.spatial.mutable.Module spmod = (laser.lj.ast.spatial.mutable.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(module);
		spmod.removeDiagram(diagram);
	}

	/**
	 * Puts the same diagram back into the module.
	 */
	@Override
	public void redoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.Module spmod = (laser.lj.ast.spatial.mutable.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(module);
		spmod.addDiagram(diagram);
	}
	
	@Override
	public String getDescription() {
		// For example, a module named Main gives "Create a diagram in module (Main)", with the
		// name supplied by the shared model manager.
		StringBuilder buf = new StringBuilder();
		buf.append("Create a diagram in module (");
		buf.append(ModelManager.getManager().getModuleName(module));
		buf.append(")");
		return buf.toString();
	}
	
	public Diagram getCreatedDiagram() {
		return diagram;
	}

}
