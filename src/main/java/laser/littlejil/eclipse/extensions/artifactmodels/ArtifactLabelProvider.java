/*
 * Label provider for artifact property table rows. Column 0 shows the property name and column 1
 * an icon. Column 2 shows the value, or, when the value is unset, the short type name in
 * parentheses. Icons are created on first use and cached in a static registry shared by all
 * instances.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;

public class ArtifactLabelProvider implements ITableLabelProvider {
	static ImageRegistry imageRegistry = new ImageRegistry();
	static HashMap<String,ImageDescriptor> descriptors = new HashMap<String,ImageDescriptor>();
	static {
		descriptors.put("unchecked", IDEWorkbenchPlugin.getIDEImageDescriptor("obj16/incomplete_tsk.png"));
		descriptors.put("checked", IDEWorkbenchPlugin.getIDEImageDescriptor("obj16/complete_tsk.png"));
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Only column 1 of a property row has an icon: "checked" when the value is null, and
		// "unchecked" otherwise.
		if (columnIndex == 1 && element instanceof ArtifactProperty) {
			ArtifactProperty prop = (ArtifactProperty) element;
			if (prop.getValue() == null) {
				return getImage("checked");
			} else return getImage("unchecked");
		}
		return null;
	}
	
	static Image getImage(String key) {
		 Image image = imageRegistry.get(key);
		 // On the first request for a key, the image is created from its descriptor and cached. A
		 // key with no descriptor yields null.
		 if (image == null) {
			 ImageDescriptor desc = descriptors.get(key);
			 if (desc != null) image = desc.createImage(false);
			 imageRegistry.put(key, image);
		 }
		 return image;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof ArtifactProperty) {
			ArtifactProperty prop = (ArtifactProperty) element;
			if (columnIndex == 0) return prop.getName();
			else if (columnIndex == 2) {
				// The regex removes everything up to the last dot, so an unset java.lang.Integer
				// shows as "(Integer)".
				return prop.getValue() == null ? '(' + prop.getType().replaceAll("^.*\\.", "") + ")" : prop.getValue().toString();
			} else return null;
		} else return null;
	}

	public void addListener(ILabelProviderListener listener) {}

	public void dispose() {}

	public boolean isLabelProperty(Object element, String property) {return true;}

	public void removeListener(ILabelProviderListener listener) {}

}
