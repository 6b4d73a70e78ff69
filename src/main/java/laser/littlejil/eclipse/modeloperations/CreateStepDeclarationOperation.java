/*
 * Creates a new step declaration with a given name and kind and adds it as a process fragment to a
 * module, in one of two modes. In diagram mode, the module is the one enclosing the diagram, and a
 * spatial node for the step is also placed at the given point. In module mode, only the module
 * receives the step. The new step, its spatial node and the resolved module are kept in fields, so
 * undoOp and redoOp act on the same objects.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateStepDeclarationOperation
 * 
 *            This operation represents the creation of a StepDeclaration
 *            within an AST.
 * 
 */
public class CreateStepDeclarationOperation extends LJModelOperation {

    StepDeclaration.StepKind kind = null;

    Diagram diagram = null;

    Point location = null;

    String name = "";

    /**
     * True for the diagram constructor and false for the module constructor; it selects which
     * fields must be set and whether a spatial node is made.
     */
    boolean onDiagram = true;

    Module m = null;

    private laser.lj.ast.structure.mutable.StepDeclaration newStep;

    private laser.lj.ast.spatial.mutable.StepDeclaration sstep;

    public CreateStepDeclarationOperation(String name, StepDeclaration.StepKind kind,
            Diagram diagram, Point location) {
        super("Create Step Declaration");
        this.name = name;
        this.kind = kind;
        this.diagram = diagram;
        this.location = location;
    }

    public CreateStepDeclarationOperation(String name, StepDeclaration.StepKind kind, Module m) {
        super("Create Step Declaration");
        onDiagram = false;
        this.name = name;
        this.kind = kind;
        this.m = m;
    }

    @Override
    public boolean canExecute() {
        // Diagram mode needs both a diagram and a location, and module mode needs a module; a
        // module-mode operation built with a null module reports that it cannot run.
        if ((onDiagram && diagram != null && location != null)
                || (!onDiagram && m != null)) {

            return true;
        }
        return false;
    }

    public boolean canUndo() {
        return true;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {

        newStep = FactoryFactory.createStructureFactory()
                .createNewStepDeclaration();
        ASTNodeAdapterFactory facadefac = FactoryFactory
                .createASTNodeAdapterFactory();
        newStep.setStepName(name);
        newStep.setStepKind(kind);
        // In diagram mode, m starts null and is filled here from the diagram's enclosing module,
        // so undoOp and redoOp later find the module in either mode.
        if (onDiagram)
            m = (Module) facadefac.wrapAsMutableStructureNode(diagram
                    .getEnclosingModule());
        ((Module) facadefac.wrapAsMutableStructureNode(m))
                .addProcessFragment(newStep);
        if (onDiagram) {

            sstep = FactoryFactory.createSpatialFactory()
                    .createNewStepDeclaration(newStep);
            sstep.setLocation(location);
            diagram.addLocatable(sstep);
        }
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // The diagram node is removed before the step leaves the module, and redoOp adds them back
        // in the opposite order.
        if (onDiagram)
            diagram.removeLocatable(sstep);

        m.removeProcessFragment(newStep);
    }

    /**
     * Puts the same step, and its diagram node, back.
     */
    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        m.addProcessFragment(newStep);
        if (onDiagram)
            diagram.addLocatable(sstep);
    }

    public laser.lj.ast.structure.mutable.StepDeclaration getNewStep() {
        return newStep;
    }

}
