/*
 * Adds a newly made scope binding to a target connector as an undoable edit; executeOp creates and
 * attaches it, undoOp detaches it, and redoOp attaches the same binding again.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.ScopeBinding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddNewScopeBindingOperation extends LJModelOperation {
	/**
	 * Created once in executeOp and shared by undo and redo; null until then.
	 */
	ScopeBinding binding = null;
	Connector targetConn;

	public AddNewScopeBindingOperation(Connector conn) {
		super("Create New Scope Binding");
		this.targetConn = conn;
	}

	public ScopeBinding getBinding() {
		return binding;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		binding = FactoryFactory.createStructureFactory()
				.createNewScopeBinding();
		// The mutable wrapper is requested anew in each of the three methods; none is kept in a
		// field.
		laser.lj.ast.structure.mutable.Connector mutableConn = (laser.lj.ast.structure.mutable.Connector) FactoryFactory
				.createASTNodeAdapterFactory().wrapAsMutableStructureNode(
						targetConn);
		mutableConn.addBinding(binding);

	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Connector mutableConn = (laser.lj.ast.structure.mutable.Connector) FactoryFactory
				.createASTNodeAdapterFactory().wrapAsMutableStructureNode(
						targetConn);
		mutableConn.removeBinding(binding);

	}

	/**
	 * Reattaches the binding kept from executeOp rather than asking the factory for another one.
	 */
	@Override
	public void redoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Connector mutableConn = (laser.lj.ast.structure.mutable.Connector) FactoryFactory
				.createASTNodeAdapterFactory().wrapAsMutableStructureNode(
						targetConn);
		mutableConn.addBinding(binding);

	}

}
