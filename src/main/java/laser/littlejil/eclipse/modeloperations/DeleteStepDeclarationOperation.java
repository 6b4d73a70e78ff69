package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.ListIterator;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Deletes a step declaration and all of its direct connectors.
 * 
 */
public class DeleteStepDeclarationOperation extends LJModelOperation
{
    /**
     * Sub-operations in the order they ran. Undo walks this list backwards.
     */
    ArrayList<LJModelOperation> subops=new ArrayList<LJModelOperation>();
    StepDeclaration decl;
    Module module;

    public DeleteStepDeclarationOperation(laser.lj.ast.structure.StepDeclaration decl) {
        super("Delete Step");
        try {
            // If no mutable adapter exists, an error dialog is shown and decl stays null.
            this.decl=(StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        } catch (NoSuchAdapterForNodeException e) {
            MessageDialog.openError(null, "Unable to create step delete command", "Unable to create step delete command");
        }
        
    }

	/**
     * Deletes the step's connectors and its spatial steps on every diagram of
     * the module, then removes the step from the module.
     */
	@Override
	public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		// A redo runs this again and records its sub-operations afresh.
		subops.clear();

        // The module is captured at execute time so that undo can add the step back to it.
        this.module = (Module)facfac.wrapAsMutableStructureNode( Utils.getModule(decl) );
		
		// Connectors are copied into a separate list before any are deleted.
		// DeleteConnectorOperation changes the substep, reaction and handler lists of this same
		// declaration.
		ArrayList<Connector> conns=new ArrayList<Connector>();
		if(decl.getEnclosingConnector()!=null)
			conns.add(decl.getEnclosingConnector());
		conns.addAll(decl.getSubsteps());
		conns.addAll(decl.getReactions());
		conns.addAll(decl.getHandlers());
		for(Connector c : conns) {
			laser.lj.ast.structure.mutable.Connector mutc = 
				(laser.lj.ast.structure.mutable.Connector)facfac.wrapAsMutableStructureNode(c);
			DeleteConnectorOperation conop=new DeleteConnectorOperation(mutc);
			conop.executeOp(monitor, info);
			subops.add(conop);
		}

		laser.lj.ast.spatial.Module spm = (laser.lj.ast.spatial.Module)facfac.wrapAsMutableSpatialNode(
				module);
		for(Diagram d:spm.getDiagrams())
		{
		    try{
		        laser.lj.ast.spatial.StepDeclaration spdecl=(laser.lj.ast.spatial.StepDeclaration)(Object)facfac.wrapAsSpatialNode( decl, d );
		        DeleteSpatialStepOperation dop=new DeleteSpatialStepOperation(spdecl);
		        dop.executeOp(monitor, info);
		        subops.add(dop);
		    }
		    catch(NoSuchAdapterForNodeException e)
		    {
		        // the step is not shown on this diagram
		    }
		}
		
		// The step leaves the module only after its connectors and spatial steps are gone.
		module.removeProcessFragment( decl );
	}

	/**
	 * Adds the step back to its module and undoes the sub-operations in reverse order.
	 */
	@Override
	public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // The step is back in its module before the connectors and spatial steps that refer to it
        // are restored.
        module.addProcessFragment( decl );
		ListIterator<LJModelOperation> itr=subops.listIterator(subops.size());
		while(itr.hasPrevious())
		{
			LJModelOperation op=itr.previous();
			op.undoOp(monitor, info);
		}
	}
}
