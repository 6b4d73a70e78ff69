/*
 * Creates a fresh channel binding and attaches it to a connector, keeping the binding so undo can
 * detach it and redo can reattach that same object. getBinding lets callers reach the binding once
 * executeOp has run.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.Connector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddNewChannelBindingOperation extends LJModelOperation {

	Connector conn;
	/**
	 * Null until executeOp runs; undo and redo reuse this instance instead of creating a new one.
	 */
	ChannelBinding binding = null;
	
	public AddNewChannelBindingOperation(Connector conn) {
		super("Create new Channel Binding");
		this.conn = conn;
	}

	public ChannelBinding getBinding() {
		return this.binding;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		binding = FactoryFactory.createStructureFactory().createNewChannelBinding();
		laser.lj.ast.structure.mutable.Connector mutconn = (laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
		mutconn.addBinding(binding);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Connector mutconn = (laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
		mutconn.removeBinding(binding);
	}

	/**
	 * Redo skips the factory, so the connector gets back the identical binding that undo removed,
	 * and getBinding still returns the binding now attached.
	 */
	@Override
	public void redoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Connector mutconn = (laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
		mutconn.addBinding(binding);
	}
	

}
