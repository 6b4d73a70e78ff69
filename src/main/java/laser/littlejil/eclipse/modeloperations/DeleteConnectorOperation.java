package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Removes the given connector from it's source and target. Will also clear a  connector's target pointer and remove it from it's enclosing step.
 * Note that we only store the connector and it's current target and
 * parent step, so it's important that nothing else modifies the connector's target or enclosing step pointers.
 * 
 */
public class DeleteConnectorOperation extends LJModelOperation
{
    Step oldTarget;
    StepDeclaration oldSource;
    /**
     * These flags record which requisite slot held the connector, because a requisite connector
     * can be either the prerequisite or the postrequisite of its source.
     */
    boolean isPrereq=false;
    boolean isPostreq=false;
    /**
     * The connector's position among its source's substeps, reactions or handlers.
     */
    int index;
    Connector conn;

    /**
     * Remove the given edge from it's source (and target).
     * 
     * @param conn
     *            The connector to delete.
     */
    public DeleteConnectorOperation(Connector conn) {
        super("Delete Connector");
        this.conn = conn;
    }

    /**
     * Stores the connector's source and target, clears its target and
     * removes it from its source step.
     */
    @Override
    public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // Source and target are captured before the target is cleared. After that,
        // conn.getTarget() no longer returns the old value.
        oldSource = (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode( conn.getSource() );
        oldTarget = conn.getTarget();
        ((laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode( conn )).setTarget( null );
        if(conn instanceof SubstepConnector) {
            index = oldSource.getSubsteps().indexOf(conn);
            oldSource.removeSubstep((SubstepConnector)conn);
        } else if(conn instanceof ReactionConnector) {
            index = oldSource.getReactions().indexOf(conn);
            oldSource.removeReaction((ReactionConnector)conn);
        } else if(conn instanceof HandlerConnector) {
            index = oldSource.getHandlers().indexOf(conn);
            oldSource.removeHandler((HandlerConnector)conn);
        } else if(conn instanceof RequisiteConnector) {
            // If the connector is neither the current prerequisite nor the postrequisite, both
            // flags stay false and undo only restores its target.
            if(conn.equals(oldSource.getPrerequisite())) {
                isPrereq=true;
                oldSource.setPrerequisite(null);
            } else if(conn.equals(oldSource.getPostrequisite())) {
                isPostreq=true;
                oldSource.setPostrequisite(null);
            }
        }
    }

    /**
     * Set the edge's source and target back to their original values.
     */
    @Override
    public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
        // add the edge back to the old source step
        if(conn instanceof SubstepConnector) {
            // Substeps, reactions and handlers go back to the positions they had in their lists.
            oldSource.addSubstep(index, (SubstepConnector)conn);
        } else if(conn instanceof ReactionConnector) {
            oldSource.addReaction(index, (ReactionConnector)conn);
        } else if(conn instanceof HandlerConnector) {
            oldSource.addHandler(index, (HandlerConnector)conn);
        } else if(conn instanceof RequisiteConnector) {
            if(isPrereq) {
                oldSource.setPrerequisite((RequisiteConnector)conn);
            } else if(isPostreq) {
                oldSource.setPostrequisite((RequisiteConnector)conn);
            }
        }
        // reset the target
        ((laser.lj.ast.structure.mutable.Connector)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode( conn )).setTarget( oldTarget );
    }
}
