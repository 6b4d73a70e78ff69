package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Links a step declaration to a step through a new substep connector, placed at a given index or
 * at the end of the substep list.
 */
public class CreateSubstepConnectorOperation extends LJModelOperation{

     StepDeclaration source;
     Step target;
     SubstepConnector connector;
     /**
      * Position in the source's substep list; -1 means append. Any other value is passed to
      * addSubstep as it is.
      */
     int index = -1;
    
     /**
      * Constructs a command to create a substep connector at the end of the
      * given source's list of substeps.
      */
     public CreateSubstepConnectorOperation(StepDeclaration source, Step target) {
         this(source, target, -1);
     }
    
     /**
      * Constructs a command to create a substep connector in the specified
      * location of the given source's list of substeps.  Use index == -1
      * to add to the end of the list.
      */
     public CreateSubstepConnectorOperation(StepDeclaration source, Step target, int index) {
         super( "Create substep connector" );
         this.source = source;
         this.target = target;
         this.index = index;
     }

    
     /**
      * Will execute as long as the source step declaration is not a {@link StepDeclaration.StepKind#LEAF}.
      */
     @Override
     public boolean canExecute() {
         // Leaf declarations are refused even when the superclass would allow the operation.
         boolean enabled = (source.getStepKind() != StepDeclaration.StepKind.LEAF);
         if(super.canExecute() && enabled) {
             return true;
         } else {
             return false;
         }
     }
    
    
     @Override
     public void executeOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
         connector = FactoryFactory.createStructureFactory().createNewSubstepConnector();
         ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
         laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode( source );

         if( index == -1 )
             mutSource.addSubstep( connector );
         else
             mutSource.addSubstep( index, connector );

         // The target is set only after the connector is in the source's list.
         connector.setTarget( target );
     }
    
     @Override
     public void undoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
         ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
         laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode( source );

         // Undo clears the target before removing the connector, the reverse of execute.
         connector.setTarget( null );
         mutSource.removeSubstep( connector );
     }
    
     /**
      * Redo reinserts the connector object created by executeOp at the same index, rather than
      * building a new one.
      */
     @Override
     public void redoOp( IProgressMonitor monitor, IAdaptable info ) throws Exception {
         ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
         laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration)facfac.wrapAsMutableStructureNode( source );

         if( index == -1 )
             mutSource.addSubstep( connector );
         else
             mutSource.addSubstep( index, connector );

         connector.setTarget( target );
     }
}
