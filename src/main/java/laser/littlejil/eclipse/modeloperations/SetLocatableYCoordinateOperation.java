/*
 * Moves a locatable diagram element vertically, with undo. Both executeOp and undoOp cast the
 * element to ASTNode and wrap it as a mutable spatial node in its enclosing diagram. Execute saves
 * the full current Point before replacing it with one that keeps X, and undo reinstates that saved
 * Point.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetLocatableYCoordinateOperation extends LJModelOperation {

    int newY;
    Point oldLoc;
    Locatable loc;
    
    public SetLocatableYCoordinateOperation(Locatable loc, int newY) {
        super("Set Y Coordinate");
        this.loc = loc;
        this.newY = newY;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        MutableLocatable mutLoc = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode((ASTNode) loc, loc.getEnclosingDiagram());
        
        this.oldLoc = loc.getLocation();
        // From (10, 20) with newY 50 the result is (10, 50). Undo sets the saved (10, 20) rather
        // than recomputing X.
        mutLoc.setLocation(new Point(loc.getLocation().getX(), this.newY));
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        MutableLocatable mutLoc = (MutableLocatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode((ASTNode) loc, loc.getEnclosingDiagram());
        mutLoc.setLocation(this.oldLoc);
    }

}
