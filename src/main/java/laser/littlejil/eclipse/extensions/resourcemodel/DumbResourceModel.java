/*
 * Offers as available resource names the object types used by resource declarations across a
 * project's modules. setProjectContext walks each module of the project with a visitor. For every
 * step declaration, the visitor adds the template type of each resource, resource collection or
 * resource collection iterator declaration that has a template. Names go into a sorted set, so
 * getAvailableResourceNames returns them in order with duplicates removed.
 */
package laser.littlejil.eclipse.extensions.resourcemodel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.util.ModuleWalker;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.resources.IProject;

public class DumbResourceModel implements IResourceModel {

	/**
	 * Filled only by the visitor and never cleared, so names from an earlier setProjectContext
	 * call stay alongside new ones.
	 */
	TreeSet<String> availResources;
	
	public DumbResourceModel() {
		availResources = new TreeSet<String>();
	}
	
	private class ResourceVisitor extends ModuleWalker.Visitor {

		@Override
		public boolean visitStep(Step step) {
			if (step instanceof StepDeclaration) {
				for (InterfaceDeclaration decl : ((StepDeclaration)step).getDeclarations()) {
					if ( (decl.getDeclarationKind().equals(InterfaceDeclaration.DeclarationKind.RESOURCE) ||
							decl.getDeclarationKind().equals(InterfaceDeclaration.DeclarationKind.RESOURCE_COLLECTION) ||
							decl.getDeclarationKind().equals(InterfaceDeclaration.DeclarationKind.RESOURCE_COLLECTION_ITERATOR)) &&
							decl.getTemplate() != null) {
						availResources.add(decl.getTemplate().getObjectType());
					}
				}
				return true;
			}
			return true;
		}
		
	}
	public void addResourceName(String name) {
	}

	public void addToProject(IProject project) {
	}

	public List<String> getAvailableResourceNames() {
		// Returns a fresh list, so callers that change it do not affect the set.
		ArrayList<String> results = new ArrayList<String>(availResources.size());
		results.addAll(availResources);
		return results;
	}

	public void removeFromProject(IProject project) {
	}

	public void setProjectContext(IProject project) {
		LittleJilProject ljproj = ModelManager.getManager().getLittleJilProject(project);
		for (Module m : ljproj.getModules()) {
			ModuleWalker walker = new ModuleWalker(m);
			walker.walk(new ResourceVisitor());
		}
	}

}
