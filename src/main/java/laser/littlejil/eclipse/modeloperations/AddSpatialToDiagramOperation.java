/*
 * Places a locatable element on a diagram as an undoable edit: executeOp adds it through the
 * diagram's mutable spatial view and undoOp removes it the same way.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddSpatialToDiagramOperation extends LJModelOperation {

	  /**
	   * Both references are fixed at construction, so execute and undo act on the same element and
	   * diagram.
	   */
	  Locatable locatable;
	  Diagram diagram;	

	public AddSpatialToDiagramOperation(Locatable locatable, Diagram diagram) {
		super("Add Spatial to Diagram");
		
		this.locatable = locatable;
		this.diagram = diagram;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// Diagrams are wrapped with the spatial-node adapter, unlike the structure edits that use
		// wrapAsMutableStructureNode.
		laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diagram);
		mutDiag.addLocatable(locatable);
		
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diagram);
		mutDiag.removeLocatable(locatable);
	}
}
