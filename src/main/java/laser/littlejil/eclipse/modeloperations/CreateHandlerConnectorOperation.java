/*
 * Creates a handler connector from a step declaration to a target step as an undoable edit, and
 * refuses to run for leaf steps. executeOp makes the connector with a continue action, adds it to
 * the source's handlers and then points it at the target. undoOp clears the target before removing
 * the connector, and redoOp re-adds and retargets that same connector.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.logging.Logger;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.HandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateHandlerConnectorOperation extends LJModelOperation {
	protected final Logger logger = Logger.getLogger(CreateHandlerConnectorOperation.class.getCanonicalName());

	StepDeclaration source;
	Step target;
	/**
	 * Null until executeOp runs; getConnector returns it afterward, and undo and redo reuse it.
	 */
	HandlerConnector connector;
	
	public HandlerConnector getConnector() { return connector; }
	
	public CreateHandlerConnectorOperation(StepDeclaration source, Step target) {
		super("Create Handler Connector");
		
		this.source = source;
		this.target = target;
	}

	@Override
	public boolean canExecute() {
		// Both conditions must hold: a LEAF source makes enabled false, so canExecute returns
		// false even when the inherited check allows execution.
		boolean enabled = source.getStepKind() != StepDeclaration.StepKind.LEAF;
		
		if(super.canExecute() && enabled)
			return true;
		else return false;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		connector = FactoryFactory.createStructureFactory().createNewHandlerConnector();
		// Each new connector starts with the CONTINUE continuation action; undo and redo leave
		// that setting in place.
		connector.setContinuationAction(laser.lj.ast.structure.HandlerConnector.ContinuationAction.CONTINUE);
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode(source);
		mutSource.addHandler(connector);
		connector.setTarget(target);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode(source);
		// The target is cleared before removal, the reverse of execute's add-then-target order.
		connector.setTarget(null);
		mutSource.removeHandler(connector);

	}

	@Override
	public void redoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode(source);
		mutSource.addHandler(connector);
		connector.setTarget(target);
	}
	
	@Override
	public String getDescription() {
		StringBuilder buf = new StringBuilder();
		// For a source step named Review the label reads "Create Handler Connector from (Review)".
		buf.append("Create Handler Connector from (");
		buf.append(source.getStepName());
		buf.append(")");
		return buf.toString();
	}

}
