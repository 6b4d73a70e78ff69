/*
 * Keeps each Little-JIL project's loaded modules in step with workspace changes to .ljx files by
 * visiting every node of a resource delta. An added file is read as a new module, or, if it
 * arrived by a move, its live Module is re-keyed under the new path with its dirty flag carried
 * over. A removed file has its module dropped and released unless the removal is half of a move. A
 * replaced file is reloaded when its disk timestamp differs from the time held in
 * ModelManager.lastSave. visit always returns true, so the whole tree is walked.
 */
package laser.littlejil.eclipse.project;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class LJResourceDeltaVisitor  implements IResourceDeltaVisitor {

	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource res = delta.getResource();
		if( res instanceof IFile ) {
			if( res.getFileExtension() != null && res.getFileExtension().equalsIgnoreCase("ljx") ) {
				switch(delta.getKind()) {
				case IResourceDelta.ADDED:
					// MOVED_FROM marks the destination half of a move; the matching REMOVED delta
					// carries MOVED_TO and is skipped below, so the Module object survives instead
					// of being read again.
					if((delta.getFlags() & IResourceDelta.MOVED_FROM) > 0 ) {
						// The first segment of a workspace full path is the project name, so equal
						// segments mean the file stayed inside one project.
						if( res.getFullPath().segment(0).equals(delta.getMovedFromPath().segment(0)) ) {
							// A file moved to another folder within the same project, just move the module..
							LittleJilProject proj = ModelManager.getManager().getLittleJilProject(res.getProject());
							IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedFromPath());

							Module m = proj.moduleForFile(file);
							// A file with no loaded module, such as a derived copy, is passed over.
							if( m != null ) {
								// Removing without release keeps the Module usable for re-adding,
								// and the returned dirty flag passes to the new ModuleFile.
								boolean isDirty = proj.removeModuleNoRelease(m);
								proj.addModule(m, res.getFullPath(), isDirty);
							}
						} else {
							// A file moved from another project, just move the module..
							LittleJilProject proj = ModelManager.getManager().getLittleJilProject(res.getProject());
							IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedFromPath());
							LittleJilProject fromProj = ModelManager.getManager().projects.get(file.getProject().getName());
							Module m = fromProj.moduleForFile(file);
							if( m != null ) {
								boolean isDirty = fromProj.removeModuleNoRelease(m);
								proj.addModule(m, res.getFullPath(), isDirty);
							}
						}
					} else {
						try {
							if(!((IFile)res).isSynchronized(0)) 
								System.out.println("New file not in sync");
							// Derived files are never loaded as modules, nor a file whose project loaded
							// it already (a project created during this change loads all of its files).
							if(!res.isDerived()) {
								LittleJilProject proj = ModelManager.getManager().getLittleJilProject(res.getProject());
								if( proj.moduleForFile((IFile) res) == null )
									proj.addModule((IFile) res);
							}
						} catch (IOException e) {
							LittleJilProjectPlugin.handleError("Unable to load module", e);
						}
					}
					break;
				case IResourceDelta.REMOVED:
					// A removal flagged MOVED_TO is handled by the ADDED delta at the destination,
					// so only plain deletions drop and release the module.
					if((delta.getFlags() & IResourceDelta.MOVED_TO) <= 0) {
						ModelManager.getManager().getLittleJilProject(res.getProject()).removeModule((IFile) res);
					}					
					break;
				case IResourceDelta.CHANGED:
					if((delta.getFlags() & IResourceDelta.REPLACED) > 0) {
						try {
							URI resuri = LittleJilProject.locationURI(res.getFullPath());
							File f = new File(resuri);
							Long lastsaved = ModelManager.getManager().lastSave.get(resuri.toString());
							// Files with no recorded save time are not reloaded, and a matching
							// timestamp is taken to mean the disk holds what was last saved.
							if( lastsaved != null && !lastsaved.equals(f.lastModified())) {	
								LittleJilProject prj = ModelManager.getManager().getLittleJilProject(res.getProject());
								prj.reloadModule((IFile)res);
							}
						} catch (IOException e) {
							LittleJilProjectPlugin.handleError("Unable to reload module", e);
						}		
					}
					break;
				}

			}
		}

		return true;
	}

}
