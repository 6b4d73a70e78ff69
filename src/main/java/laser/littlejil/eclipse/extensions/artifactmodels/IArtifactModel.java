/*
 * Contract an artifact model fulfils: take a project context, let the user pick a type in a
 * dialog, build type models from a type name or instance descriptor, and supply an expression
 * editor.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

public interface IArtifactModel {
	
 public void setProjectContext(IProject project);
 
 public String openArtifactTypeDialog(Shell parent, String type);
 
 public ArtifactTypeModel createTypeModelForType(String typeName);
 
 public ArtifactTypeModel createTypeModelForInstance(AggregateInstanceDescriptor desc);
 
 public IExpressionEditor createExpressionEditor();
 
}
