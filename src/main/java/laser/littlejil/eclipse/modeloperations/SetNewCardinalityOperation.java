/*
 * Changes the cardinality of a substep connector as an undoable operation. executeOp reads the
 * current cardinality from the mutable wrapper rather than from conn, stores it, and sets card.
 * undoOp wraps the connector again and sets the stored value back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetNewCardinalityOperation extends LJModelOperation {

    SubstepConnector conn;
    Cardinality card;
    /**
     * Filled by executeOp before the new cardinality is set, so it holds the value from before the
     * change. Calling undo before execute would pass null.
     */
    Cardinality oldCard;
    
    
    public SetNewCardinalityOperation(SubstepConnector conn, Cardinality card)
    {
        super("Set Cardinality");
        this.conn = conn;
        this.card = card;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception
    {
        laser.lj.ast.structure.mutable.SubstepConnector mutconn = (laser.lj.ast.structure.mutable.SubstepConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        this.oldCard = mutconn.getCardinality();
        mutconn.setCardinality(card);
    }
    
    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception
    {
        laser.lj.ast.structure.mutable.SubstepConnector mutconn = (laser.lj.ast.structure.mutable.SubstepConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
        mutconn.setCardinality(oldCard);
    }

}
