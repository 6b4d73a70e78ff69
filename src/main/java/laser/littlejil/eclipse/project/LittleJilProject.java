/*
 * Holds the loaded Little-JIL modules of one Eclipse project, keyed by the string form of each
 * file's on-disk URI, and keeps ModelManager's shared tables and the service registry in step as
 * modules come and go. Each add and remove fires a PropertyCollectionChangeEvent on MODULES to
 * listeners. addModule(IFile) reads a module through the persistent store and removeModule(Module)
 * releases it there; removeModuleNoRelease lets a caller move a live Module to a new path.
 * getModules returns modules in ModuleFile sort order, from a cache that any change clears.
 */
package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;

public class LittleJilProject {
	public static final String MODULES = "MODULES";
	
	IProject eProject = null;

	LinkedHashMap<String,Module> modules = new LinkedHashMap<String, Module>();
	/**
	 * Sorted ModuleFiles of all modules, rebuilt by getModules whenever its size no longer matches
	 * the map.
	 */
	ArrayList<ModuleFile> orderedFileCache = new ArrayList<ModuleFile>();
	
	PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	public LittleJilProject(IProject prj) { 
		eProject = prj; 
		// A closed project's members cannot be listed, so modules are loaded only when it is open.
		if( prj.isOpen() ) {
			refreshModules();
		}
	};
	
	
	public List<Module> getModules() {
		// Mutators clear the cache to force this rebuild; with no modules both sizes are zero and
		// an empty list comes back.
		if( orderedFileCache.size() != modules.size() ) {
			orderedFileCache.clear();
			for( Module m: modules.values() ) {
				orderedFileCache.add(ModelManager.getModuleFileForModule(m));
			}
			// Order comes from ModuleFile's compareTo, which the index set by setModuleIndex can
			// affect.
			Collections.sort(orderedFileCache);
		}
		ArrayList<Module> mods = new ArrayList<Module>(orderedFileCache.size());
		for( ModuleFile file:orderedFileCache ) {
			mods.add(file.getModule());
		}
		return mods;
	}

	public void setModuleIndex(Module m, int index) {
		orderedFileCache.clear();
		ModelManager.getModuleFileForModule(m).setIndex(index);
		
	}
	/**
	 * A file's place on disk, under its project's own location. A file of a project that no
	 * longer exists, such as the old name of a renamed project, is placed under the workspace root.
	 */
	static URI locationURI(IPath path) {
		IPath location = ResourcesPlugin.getWorkspace().getRoot().getFile(path).getLocation();
		if( location == null )
			location = ResourcesPlugin.getWorkspace().getRoot().getRawLocation().append(path);
		return location.toFile().toURI();
	}

	public Module moduleForFile(IFile file) {
		URI resuri = locationURI(file.getFullPath());
		return modules.get(resuri.toString());
	}

	
	public void reloadModule(IFile file) throws IOException {
		orderedFileCache.clear();
		// The old module is released before the file is read again, so the same URI key then maps
		// to the newly read Module.
		removeModule(moduleForFile(file));
		addModule(file);
	}
		
	public void refreshModules() {
		IResource[] members;
		try {
			members = eProject.members();
		} catch (CoreException e) {
			e.printStackTrace();
			return;
		}
		// Starts as every loaded key; each .ljx member found is struck off, and what remains is
		// removed. Only direct members of the project are scanned, not subfolders.
		HashSet<String> modnames = new HashSet<String>(modules.keySet());
		for( IResource res:members ) {
			if( res instanceof IFile ) {
				if( res.getFileExtension() != null && res.getFileExtension().compareToIgnoreCase("ljx") == 0) {
					URI resuri = locationURI(res.getFullPath());
					if( !modules.containsKey(resuri.toString()) ) {
						try {
							modnames.remove(resuri.toString());
							addModule((IFile) res);
						} catch(Exception e) {
							// A load failure is shown for that file and the scan goes on with the
							// next member.
							MessageDialog.openError(null, "Module Load Error", "Unable to load Little JIL Module: " + res.getName());
						}
					} else {
						modnames.remove(resuri.toString());
					}
				}
			}
		}
		for( String mname:modnames ) {
			removeModule(modules.get(mname));
		}
	}

	public void saveProject() {
		for(Module m:modules.values()) {
			try {
				// A save failure is reported and the loop continues with the remaining modules.
				ModelManager.getModuleFileForModule(m).doSave(null);
			} catch (CoreException e) {
				LittleJilProjectPlugin.handleError("Unable to save project", e);
			}
		}		
	}

	protected void addModule(IFile res) throws IOException {
		URI uri = locationURI(res.getFullPath());
		PersistentStoreInterface store = FactoryFactory.createPersistentStoreInterface();
		Module m = store.retrieve(uri);
		// A module just read from disk starts clean.
		addModule(m, res.getFullPath(), false);
	}
	
	protected void addModule(Module m, IPath path, boolean isDirty) {
		URI uri = locationURI(path);
		
		IFile res = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		modules.put(uri.toString(), m);
		ModuleFile mfile = new ModuleFile( res.getName(), m, res );
		mfile.setDirty(isDirty);
		// Registers the ModuleFile in the shared static map that getModules and
		// ModelManager.getModuleFileForModule read.
		ModelManager.moduleFiles.put(m, mfile);
		ModelManager.getManager().moduleNames.put(m, res.getName());
		orderedFileCache.clear();
		ModuleServiceRegistry.getModuleServiceRegistry().bindServices(m);
		propSupport.firePropertyChange(new PropertyCollectionChangeEvent(this, MODULES, PropertyCollectionChangeEvent.Action.ADD, m));		
	}

	protected void removeModule(Module m) {
		removeModuleNoRelease(m);
		PersistentStoreInterface store;
		try {
			store = FactoryFactory.createPersistentStoreInterface();
			// By now the module is gone from every table; only the store release remains.
			store.release(m);
		} catch (IOException e) {}
	}
	
	protected boolean removeModuleNoRelease(Module m) {
		orderedFileCache.clear();
		// All entries are scanned, so a Module held under several keys is removed from each.
		Iterator<Map.Entry<String, Module>> itr = modules.entrySet().iterator();
		while( itr.hasNext() ) {
			Map.Entry<String,Module> ele = itr.next();
			if( ele.getValue().equals(m) ) {
				itr.remove();
			}
		}
		ModuleServiceRegistry.getModuleServiceRegistry().freeServices(m);
		propSupport.firePropertyChange(new PropertyCollectionChangeEvent(this, MODULES, PropertyCollectionChangeEvent.Action.REMOVE, m));
		ModelManager.getManager().moduleNames.remove(m);
		// Dirty state is read before the ModuleFile is dropped, and is false when none was
		// registered.
		boolean isDirty = false;
		if( ModelManager.moduleFiles.get(m) != null ) 
			isDirty = ModelManager.moduleFiles.get(m).isDirty();
		ModelManager.moduleFiles.remove(m);
		return isDirty;

	}
	
	/**
	 * A file with no loaded module, such as a derived copy, is passed over.
	 */
	public void removeModule(IFile file) {
		Module m = moduleForFile(file);
		if( m != null )
			removeModule(m);
	}


	public String getName() {
		return eProject.getName();
	}
	
	@Override
	public boolean equals( Object arg0 ) {
		// Equality depends on the project name alone.
		if( arg0 instanceof LittleJilProject && ((LittleJilProject)arg0).getName().equals(this.getName()) )
			return true;
		return false;
	}
	
	public IProject getEProject() {
		return eProject;
	}


	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}


	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(propertyName, listener);
	}


	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propSupport.getPropertyChangeListeners();
	}


	public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		return propSupport.getPropertyChangeListeners(propertyName);
	}


	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}


	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(propertyName, listener);
	}


	void bindServices() {
		for(Module m:getModules()) {
			ModuleServiceRegistry.getModuleServiceRegistry().bindServices(m);
		}
	}
}
