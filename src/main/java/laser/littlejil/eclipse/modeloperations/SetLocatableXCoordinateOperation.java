/*
 * Moves a locatable diagram element horizontally as an undoable operation. The element is wrapped
 * as a mutable spatial node within its enclosing diagram. executeOp saves the whole current Point
 * and writes a new Point that keeps the old Y, and undoOp puts the saved Point back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetLocatableXCoordinateOperation extends LJModelOperation {

    int newX;
    Point oldLoc;
    Locatable loc;
    
    public SetLocatableXCoordinateOperation(Locatable loc, int newX) {
        super("Set X Coordinate");
        this.loc = loc;
        this.newX = newX;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        MutableLocatable mutLoc = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode((ASTNode) loc, loc.getEnclosingDiagram());
        
        this.oldLoc = loc.getLocation();
        // Only X changes: from (10, 20) with newX 35 the location becomes (35, 20), and undo
        // restores (10, 20).
        mutLoc.setLocation(new Point(this.newX, loc.getLocation().getY()));
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        MutableLocatable mutLoc = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode((ASTNode) loc, loc.getEnclosingDiagram());
        mutLoc.setLocation(this.oldLoc);
    }

}
