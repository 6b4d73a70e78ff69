/*
 * Minimal artifact model that needs no project setup. Type models are built straight from a type
 * name or an existing instance descriptor, expressions are edited as plain text, and a type is
 * chosen by typing its name.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

public class DummyArtifactModel implements IArtifactModel {

	public DummyArtifactModel() {
		
	}
	
	@Override
	public IExpressionEditor createExpressionEditor() {
		return new SimpleExpressionEditor();
	}

	@Override
	public ArtifactTypeModel createTypeModelForInstance(
			AggregateInstanceDescriptor desc) {
		return new ArtifactTypeModel(desc, desc.getObjectType());
	}

	@Override
	public ArtifactTypeModel createTypeModelForType(String typeName) {
		return new ArtifactTypeModel(new AggregateInstanceDescriptor(typeName), typeName);
	}

	@Override
	public String openArtifactTypeDialog(Shell parent, String type) {
		InputDialog dialog = new InputDialog(parent, "Choose a type", "Type Name:", type, null);
		dialog.open();
		// Returns the typed text, or null if the dialog was cancelled; no validator is set, so any
		// text is accepted.
		return dialog.getValue();
	}

	@Override
	public void setProjectContext(IProject project) {
		//Doesn't care
	}

}
