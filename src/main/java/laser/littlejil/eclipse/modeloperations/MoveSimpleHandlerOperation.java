/*
 * Moves a simple handler connector to a new point so the move can be undone. Both directions wrap
 * the connector as a mutable spatial node within its enclosing diagram. executeOp saves the
 * current location before setting the new one, and undoOp sets the saved location back.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.SimpleHandlerConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class MoveSimpleHandlerOperation extends LJModelOperation {

	
	private SimpleHandlerConnector conn;
	private Point newloc;
	private Point oldloc;
	
	public MoveSimpleHandlerOperation(SimpleHandlerConnector conn, Point newloc){
		super("Move Simple Handler");
		this.conn = conn;
		this.newloc = newloc;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// The enclosing diagram is read again on each call, so execute and undo each wrap the
		// connector in whichever diagram encloses it at that moment.
		laser.lj.ast.spatial.mutable.SimpleHandlerConnector mutConn = (laser.lj.ast.spatial.mutable.SimpleHandlerConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.conn, this.conn.getEnclosingDiagram());
		// Saved on every execute, so a redo records the location again before moving.
		this.oldloc = mutConn.getLocation();
		mutConn.setLocation(newloc);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		laser.lj.ast.spatial.mutable.SimpleHandlerConnector mutConn = (laser.lj.ast.spatial.mutable.SimpleHandlerConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(this.conn, this.conn.getEnclosingDiagram());
		mutConn.setLocation(this.oldloc);

	}
}
