package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Places a tag for a structure node at a point on a diagram. Undo and redo remove and re-add the
 * same tagged location object.
 */
public class CreateTaggedLocationOperation extends LJModelOperation {
    private String tag;
    private StructureNode taggedNode;
    private Diagram diagram;
    private Point loc;
    private MutableTaggedLocation tloc;
    
    /** 
     * Create a new tagged location command.
     * 
     * @param tag The tag for the new tagged location.
     * @param taggedNode The node that has the tag.
     * @param diagram The diagram on which to place the tagged location.
     * @param loc The location on the diagram to place the tagged location.
     * 
     */
    public CreateTaggedLocationOperation(String tag, StructureNode taggedNode, Diagram diagram, Point loc) {
        super("Create tagged location");
        
        this.tag = tag;
        this.taggedNode = taggedNode;
        this.diagram = diagram;
        this.loc = loc;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diagram);
        
        // The tagged location is built only here, so redo and undo require executeOp to have run
        // first.
        tloc = FactoryFactory.createSpatialFactory().createNewMutableTaggedLocation(taggedNode, tag);
        tloc.setLocation(loc);
        mutDiag.addLocatable(tloc);
        
    }

    /**
     * Redo does not set the location again; tloc keeps the location it had when it was removed.
     */
    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diagram);
        mutDiag.addLocatable(tloc);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.spatial.mutable.Diagram mutDiag = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(diagram);
        mutDiag.removeLocatable(tloc);
    }

}
