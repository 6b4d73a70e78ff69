package laser.littlejil.eclipse.extensions.artifactmodels;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of an ArtifactViewer: the properties of the input ArtifactTypeModel, in list order.
 */
public class ArtifactContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object input) {
		if (input instanceof ArtifactTypeModel) return ((ArtifactTypeModel) input).getProperties().toArray();
		return new Object[0];
	}
}
