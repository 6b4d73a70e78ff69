package laser.littlejil.eclipse.modeloperations;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateStepAndConnectorOperation
 * 
 *            This class represents an operation to create both a new
 *            StepDeclaration and the connector that connects it. Execution
 *            and undo currently do nothing.
 * 
 */
public class CreateStepAndConnectorOperation extends LJModelOperation {

    /**
     * Neither field is assigned in this class, so both stay null.
     */
    CreateStepDeclarationOperation stepop;

    LJModelOperation connop;

    public CreateStepAndConnectorOperation() {
        super("Create new step");
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {

    }

}
