package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.SimpleRequisiteConnector;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateRequisiteConnectorOperation
 * 
 *            This class represents the operation of creating a requisite
 *            connector and associating it with a step
 * 
 */
public class CreateRequisiteConnectorOperation extends LJModelOperation {

    // pre-requisite position
    public static final RequisitePosition PRE = new RequisitePosition() {
        // Sets the prerequisite and returns the one it replaced, which may be null. Passing null
        // clears the slot. When no mutable adapter exists for the step, nothing is set and the
        // operation fails.
        public RequisiteConnector setConnector(StepDeclaration d,
                RequisiteConnector c) throws MultipleParentException {

            // Read before the set so the caller can restore it on undo.
            RequisiteConnector old = d.getPrerequisite();
            try {
                laser.lj.ast.structure.mutable.StepDeclaration md = (laser.lj.ast.structure.mutable.StepDeclaration) (FactoryFactory
                        .createASTNodeAdapterFactory().wrapAsMutableStructureNode(d));
                md.setPrerequisite(c);
            } catch (NoSuchAdapterForNodeException e) {
                throw new IllegalStateException(e);
            }
            return old;
        }
    };

    // post-requisite position
    public static final RequisitePosition POST = new RequisitePosition() {
        // Same contract as PRE, applied to the postrequisite slot.
        public RequisiteConnector setConnector(StepDeclaration d,
                RequisiteConnector c) throws MultipleParentException {

            RequisiteConnector old = d.getPostrequisite();
            try {
                laser.lj.ast.structure.mutable.StepDeclaration md = (laser.lj.ast.structure.mutable.StepDeclaration) (FactoryFactory
                        .createASTNodeAdapterFactory().wrapAsMutableStructureNode(d));
                md.setPostrequisite(c);
            } catch (NoSuchAdapterForNodeException e) {
                throw new IllegalStateException(e);
            }

            return old;
        }
    };

    private RequisitePosition position;

    private RequisiteDeclaration decl;

    private StepDeclaration step;

    /**
     * The connector that execute displaced, possibly null. Undo puts it back in the same position.
     */
    private RequisiteConnector old;

    /*********************************************************************
     * RequisiteDeclaration - This interface allows for any implementing
     * class to create a new RequisiteConnector
     * 
     *********************************************************************/
    public interface RequisiteDeclaration {
        /**
         * May return null, as the null requisite does, which clears the chosen position.
         */
        public RequisiteConnector create() throws MultipleParentException;
    }

    /*********************************************************************
     * RequisitePosition - This interface allows for any implementing class to
     * define where a new RequisiteConnector will be associated with a step
     * 
     *********************************************************************/
    public interface RequisitePosition {
        /**
         * Implementations place the connector and return the one that was there before, so the
         * caller can reverse the change.
         */
        public RequisiteConnector setConnector(StepDeclaration step,
                RequisiteConnector connector) throws MultipleParentException;
    }

    /**
     * @func createSimpleRequisite
     * 
     *       Creates a SimpleRequisiteConnector from the input
     * 
     * @param expression
     *            the expression to interpret
     * @param exceptiontype
     *            the exception thrown if the expression is evaluated as false
     * @return the RequisiteDeclaration
     * 
     */
    public static final RequisiteDeclaration createSimpleRequisite(
            final String expression, final String exceptiontype) {
        // Each call to create builds a fresh connector, so every execute yields a new node.
        return new RequisiteDeclaration() {
            public RequisiteConnector create() {
                SimpleRequisiteConnector c = FactoryFactory
                        .createStructureFactory()
                        .createNewSimpleRequisiteConnector();
                c.setPredicateExpression(expression);
                c
                        .setExceptionTemplate(new AggregateInstanceDescriptor(
                                exceptiontype));
                return c;
            }
        };
    }

    /**
     * @func createRequisite
     * 
     *       Creates a RequisiteConnector from the input
     * 
     * @param target
     *            the target the RequisiteConnector directs to
     * @return the RequisiteDeclaration
     * 
     */
    public static final RequisiteDeclaration createRequisite(
            final String target) {
        return new RequisiteDeclaration() {
            public RequisiteConnector create() throws MultipleParentException {
                // The target is linked by step name through a step reference, not by a step
                // object. The name is not checked here.
                laser.lj.ast.structure.mutable.RequisiteConnector c = FactoryFactory.createStructureFactory()
                        .createNewRequisiteConnector();
                StepReference r = FactoryFactory.createStructureFactory()
                        .createNewStepReference();
                r.setTargetStepName(target);
                c.setTarget(r);
                return c;
            }
        };
    }

    /**
     * @func createNullRequisite
     * 
     *       Creates a RequisiteDeclaration that yields no connector
     * 
     * @return the RequisiteDeclaration
     * 
     */
    public static final RequisiteDeclaration createNullRequisite() {
        // Used to clear a position: execute stores null there and keeps the previous connector for
        // undo.
        return new RequisiteDeclaration() {
            public RequisiteConnector create() throws MultipleParentException {
                return null;
            }
        };
    }

    /**
     * Constructor for the CreateRequisiteConnectorOperation
     * 
     * @param step
     *            the StepDeclaration the RequisiteConnector will be associated
     *            with
     * @param position
     *            the RequisitePosition defining where the RequisiteConnector
     *            will be at
     * @param decl
     *            the RequisiteDeclaration creating the RequisiteConnector
     */
    public CreateRequisiteConnectorOperation(StepDeclaration step,
            RequisitePosition position, RequisiteDeclaration decl) {
        super("Create requisite connector");
        this.position = position;
        this.decl = decl;
        this.step = step;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // create runs before setConnector, so an exception from create leaves the step unchanged
        // and old unset.
        old = position.setConnector(step, decl.create());
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Restores whatever was in the position before execute, including null, and replaces the
        // connector that execute put there.
        position.setConnector(step, old);
    }

}
