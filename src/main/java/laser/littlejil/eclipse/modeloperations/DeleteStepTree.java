/*
 * Builds a composite at construction time that deletes a step declaration together with every step
 * below it. deleteRecurse gathers the targets of the substep, reaction and handler connectors. A
 * child declaration is recursed into before its own delete operation is added, and a child
 * reference gets a reference delete. The operations therefore sit deepest first, with the root
 * added last.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

public class DeleteStepTree extends CompositeModelOperation {

	
	public DeleteStepTree(StepDeclaration step){
		super("Delete step and all children");
		// Descendants are queued before the root. For A with child B, which has child C, the order
		// is delete C, delete B, delete A.
		deleteRecurse(step);
		this.addOp(new DeleteStepDeclarationOperation(step));
	}
	
	
	private void deleteRecurse(StepDeclaration decl){
		List<Connector> childrenConns = new ArrayList<Connector>();
		
		childrenConns.addAll(decl.getSubsteps());
		childrenConns.addAll(decl.getReactions());
		childrenConns.addAll(decl.getHandlers());
		
		List<Step> children = this.connectorListToTargetList(childrenConns);

		for(Step s : children){
			if(s instanceof StepDeclaration){
				StepDeclaration childDecl = (StepDeclaration) s;
				deleteRecurse(childDecl);
				this.addOp(new DeleteStepDeclarationOperation(childDecl));
			}
			else if(s instanceof StepReference){
				StepReference childRef = (StepReference) s;
				this.addOp(new DeleteStepReferenceOperation(childRef));
			}

		}
		
	}
	
	
	protected List<Step> connectorListToTargetList(List<? extends Connector> connectors){
		ArrayList<Step> targets = new ArrayList<Step>();
		for(Connector c :connectors){
			// Connectors with no target are skipped, so they add no operation.
			if(c.getTarget() != null){
				targets.add(c.getTarget());
			}
		}
		return targets;
	}
	
}
