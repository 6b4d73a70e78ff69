/*
 * Sets the message descriptor on a reaction connector, with undo. executeOp captures the message
 * currently held by the mutable wrapper and then assigns newMessage, and undoOp assigns the
 * captured message again. The two descriptors share one field declaration: newMessage comes from
 * the constructor, while oldMessage stays null until executeOp runs.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetReactionConnectorMessageOperation extends LJModelOperation {

    ReactionConnector conn;
    AggregateInstanceDescriptor newMessage, oldMessage;
    
    public SetReactionConnectorMessageOperation(ReactionConnector conn, AggregateInstanceDescriptor newMessage) {
        super("Set Message");
        this.conn = conn;
        this.newMessage = newMessage;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.ReactionConnector mutConn = (laser.lj.ast.structure.mutable.ReactionConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);

        // Captured before setMessage, so undo restores whatever getMessage returned before the
        // change, null included.
        this.oldMessage = mutConn.getMessage();
        mutConn.setMessage(newMessage);
        
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.ReactionConnector mutConn = (laser.lj.ast.structure.mutable.ReactionConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        
        mutConn.setMessage(oldMessage);
    }

}
