/*
 * Replaces the template of a constant binding, and can undo the replacement. executeOp saves the
 * binding's current template and sets the new one through a mutable view; undoOp sets the saved
 * template again. Undo depends on executeOp having run first on the same instance, as that is the
 * only place oldtemplate is set.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetConstantBindingTemplate extends LJModelOperation {

    private ConstantBinding binding;
    /**
     * The template executeOp installs; it is not checked before being set.
     */
    private AggregateInstanceDescriptor template;
    /**
     * Template held before the last executeOp, or null until executeOp runs.
     */
    private AggregateInstanceDescriptor oldtemplate = null;

    public SetConstantBindingTemplate(ConstantBinding binding,
            AggregateInstanceDescriptor template) {
        super("Set Constant Binding Template");
        this.binding = binding;
        this.template = template;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ConstantBinding mutBinding = (laser.lj.ast.structure.mutable.ConstantBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Read from the read-only binding before setTemplate changes it, so undo gets the earlier
        // template.
        oldtemplate = binding.getTemplate();
        mutBinding.setTemplate(template);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ConstantBinding mutBinding = (laser.lj.ast.structure.mutable.ConstantBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Example: a binding using template T1 set to T2 records oldtemplate = T1, and undo sets
        // T1 again.
        mutBinding.setTemplate(oldtemplate);
    }

}
