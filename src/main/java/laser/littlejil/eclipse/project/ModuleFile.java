package laser.littlejil.eclipse.project;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * One loaded module and its workspace file. Modules sort by the index that setIndex sets, then by
 * file name.
 */
public class ModuleFile implements Comparable<ModuleFile> {
	private String name;
	private Module module;
	private IFile file;
	private boolean dirty = false;
	private int index = 0;

	public ModuleFile(String name, Module m, IFile file) {
		this.name = name;
		this.module = m;
		this.file = file;
	}

	public Module getModule() {
		return module;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int compareTo(ModuleFile other) {
		if (index != other.index) return Integer.compare(index, other.index);
		return name.compareTo(other.name);
	}

	/**
	 * Writes the module to its file and records the file's time, so that the plug-in's own save is
	 * not taken for a replacement from outside.
	 */
	public void doSave(IProgressMonitor monitor) throws CoreException {
		URI uri = LittleJilProject.locationURI(file.getFullPath());
		try {
			FactoryFactory.createPersistentStoreInterface().store(uri, module);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, LittleJilProjectPlugin.PLUGIN_ID, "Unable to save " + name, e));
		}
		ModelManager.getManager().lastSave.put(uri.toString(), new File(uri).lastModified());
		setDirty(false);
		file.refreshLocal(IResource.DEPTH_ZERO, monitor);
	}
}
