package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An operation to create a possibly spatially located reference to a step
 * declaration. The operation executes only if the given location isn't null.
 *
 */
public class CreateStepReferenceOperation extends LJModelOperation {

	/**
	 * The diagram to put this spatial step reference on. May be null if creating
	 * a non-spatial reference.
	 */
	Diagram diagram = null;

	/**
	 * The location to put the new step reference on the diagram. The operation
	 * is executed only if this is non-null.
	 */
	Point location = null;

	/**
	 * Name of the step declaration the new reference points at. It is only set on the reference;
	 * no step is looked up or created by this name here.
	 */
	String refname = "";
	
	/**
	 * Only the (String, Module) constructor sets this to false, so the diagram constructor always
	 * builds a spatial reference.
	 */
	boolean onDiagram = true;
	
	/**
	 * The module to put the step refernce in. Only used if creating a non-spatial step refernce.
	 */
	Module module = null;

	/**
	 * The newly created step reference.
	 */
	private StepReference newStep;

	/**
	 * The newly create spatial step reference.
	 */
	private laser.lj.ast.spatial.mutable.StepReference sstep;

	/**
	 * Constructor. 
	 * 
	 * @param name Name of the step to create the reference of.
	 * @param diagram Diagram to place this step refernce on. Use
	 * {@link #CreateStepReferenceOperation(String, Module)} to create an ordinary,
	 * non-spatial step reference.
	 * @param location Location on diagram to place this step reference.
	 */
	public CreateStepReferenceOperation(String name, Diagram diagram,
			Point location) {
		super("Create Step Reference");
		this.refname = name;
		this.diagram = diagram;
		this.location = location;
	}

	/**
	 * Constructor. Use this constructor to create a standard (i.e. non-spatial) step reference.
	 * 
	 * @param name Name of the step to create the reference of.
	 * @param module The module to create the reference in. 
	 */
	public CreateStepReferenceOperation(String name, Module module) {
		super("Create Step Refernce");
		this.onDiagram = false;
		this.refname = name;
		this.module = module;
	}


	/**
	 * Will execute iff the diagram and location are set for the operation (non-null).
	 * If using the standard (i.e. non-spatial) step reference  constuctor, will execute as long as {@link #module} is non-null.
	 */
	@Override
	public boolean canExecute() {
		if( (onDiagram && diagram != null && location != null) || 
				( ! onDiagram && module != null) )
			return true;
		else
			return false;
	}

	/**
	 * @return true (operation can always be undone).
	 */
	public boolean canUndo() { return true; }

	/**
	 * Creates the given step reference in the given diagram at the given location.
	 */
	@Override
	public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
		laser.lj.ast.spatial.mutable.Diagram diagram = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode( this.diagram );

		newStep = FactoryFactory.createStructureFactory().createNewStepReference();
		ASTNodeAdapterFactory facadefac = FactoryFactory.createASTNodeAdapterFactory();
		newStep.setTargetStepName( refname );

		// For a spatial reference, the module field is replaced with the one enclosing the
		// diagram. Undo later removes the reference from that module.
		if( onDiagram )
			module = (Module)facadefac.wrapAsMutableStructureNode( diagram.getEnclosingModule() );
		
		((Module)facadefac.wrapAsMutableStructureNode( module )).addProcessFragment( newStep );
		// The spatial step wraps the structural reference, so it is created after newStep and
		// placed on the diagram only once the reference is in its module.
		if( onDiagram ){
			sstep = FactoryFactory.createSpatialFactory().createNewStepReference( newStep );
			sstep.setLocation( location );
			diagram.addLocatable( sstep );
		}
	}

	/**
	 * Remove the step reference from the diagram and parent module.
	 */
	@Override
	public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
		laser.lj.ast.spatial.mutable.Diagram diagram = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode( this.diagram );

		// This is the reverse of execute: the spatial step leaves the diagram before the reference
		// leaves its module.
		if( onDiagram )
			diagram.removeLocatable( sstep );
		
		module.removeProcessFragment( newStep );
	}

	/**
	 * Put the same step reference back into its module and onto the diagram.
	 */
	@Override
	public void redoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
		laser.lj.ast.spatial.mutable.Diagram diagram = (laser.lj.ast.spatial.mutable.Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode( this.diagram );

		module.addProcessFragment( newStep );
		if( onDiagram )
			diagram.addLocatable( sstep );
	}

	
	/**
	 * Null until executeOp has run.
	 */
	public StepReference getCreatedReference(){
		return newStep;
	}
}
