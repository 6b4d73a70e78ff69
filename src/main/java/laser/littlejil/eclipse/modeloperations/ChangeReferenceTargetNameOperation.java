/*
 * Renames the step a step reference points to, as an undoable edit: executeOp records the current
 * target name and sets the new one, and undoOp restores the recorded name.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ChangeReferenceTargetNameOperation extends LJModelOperation {

	StepReference ref;
	/**
	 * Filled in by executeOp, so undo sets back whatever name was present at that time; null
	 * before execute.
	 */
	String oldName;
	String newName;
	
	public ChangeReferenceTargetNameOperation(StepReference ref, String newTarget) {
		super("Change Reference Target");
		
		newName = newTarget;
		this.ref = ref;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.StepReference mutRef = (laser.lj.ast.structure.mutable.StepReference)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(ref);
		oldName = mutRef.getTargetStepName();
		mutRef.setTargetStepName(newName);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.StepReference mutRef = (laser.lj.ast.structure.mutable.StepReference)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(ref);
		mutRef.setTargetStepName(oldName);
	}
	
	@Override
	public String getDescription() {
		// The label shows the new target name, for example "Change Reference Target To (Fetch)"
		// for a new name of Fetch.
		StringBuilder buf = new StringBuilder();
		buf.append("Change Reference Target To (");
		buf.append(newName);
		buf.append(")");
		return buf.toString();
	}
}
