/*
 * Renames the parameter of a reaction connector as an undoable operation. The constructor stores
 * the connector and the requested name, with the paramName argument becoming newName. executeOp
 * reads the current parameter name through the mutable wrapper, saves it and sets newName, and
 * undoOp sets the saved name again.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ReactionConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetReactionConnectorParamNameOperation extends LJModelOperation {

    ReactionConnector conn;
    String newName;
    String oldName;
    
    
    public SetReactionConnectorParamNameOperation(ReactionConnector conn, String paramName)
    {
        super("Set Parameter Name");
        this.conn = conn;
        this.newName = paramName;
    }
    
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.ReactionConnector mutConn = (laser.lj.ast.structure.mutable.ReactionConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        
        // Must come before setParameterName, because reading it afterwards would make undo reapply
        // newName and change nothing.
        this.oldName = mutConn.getParameterName();
        mutConn.setParameterName(newName);
        
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.ReactionConnector mutConn = (laser.lj.ast.structure.mutable.ReactionConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        
        mutConn.setParameterName(oldName);
    }

}
