package laser.littlejil.eclipse.tests;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.modeloperations.LJModelOperation;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.StructureFactory;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;

/** Projects, module files and modules as the tests need them. */
public class Fixtures {
	public static final String NATURE = "laser.visualjil.project.LittleJilNature";

	public interface Body {
		void run() throws Exception;
	}

	/** What the platform logs while body runs, a line each. */
	public static List<String> logged(Body body) throws Exception {
		List<String> lines = new ArrayList<String>();
		ILogListener listener = (status, plugin) -> lines.add(status.getMessage() + " " + status.getException());
		Platform.addLogListener(listener);
		try {
			body.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		return lines;
	}

	/** A new open project with the Little-JIL nature, known to the ModelManager. */
	public static IProject project(String name) throws Exception {
		IProject p = plainProject(name);
		IProjectDescription d = p.getDescription();
		d.setNatureIds(new String[] { NATURE });
		p.setDescription(d, null);
		lj(p);
		return p;
	}

	public static IProject plainProject(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		p.create(null);
		p.open(null);
		return p;
	}

	public static LittleJilProject lj(IProject p) {
		return ModelManager.getManager().getLittleJilProject(p);
	}

	/** Writes m into a new file of the project through the store; the workspace then learns of it. */
	public static IFile moduleFile(IProject p, String name, Module m) throws Exception {
		IFile f = p.getFile(name);
		FactoryFactory.createPersistentStoreInterface().store(f.getLocationURI(), m);
		f.refreshLocal(IResource.DEPTH_ZERO, null);
		return f;
	}

	/** A module whose first step has the others as substeps; every step is a process fragment. */
	public static laser.lj.ast.structure.mutable.Module module(String... names) throws Exception {
		StructureFactory f = FactoryFactory.createStructureFactory();
		laser.lj.ast.structure.mutable.Module m = (laser.lj.ast.structure.mutable.Module) f.createNewModule();
		StepDeclaration root = null;
		for (String name : names) {
			StepDeclaration s = f.createNewStepDeclaration();
			s.setStepName(name);
			s.setStepKind(StepDeclaration.StepKind.SEQUENTIAL);
			m.addProcessFragment(s);
			if (root == null) {
				root = s;
			} else {
				SubstepConnector c = f.createNewSubstepConnector();
				root.addSubstep(c);
				c.setTarget(s);
			}
		}
		return m;
	}

	/** A new step declaration of m, the target of a new substep connector of parent. */
	public static StepDeclaration child(laser.lj.ast.structure.mutable.Module m, StepDeclaration parent, String name) throws Exception {
		StructureFactory f = FactoryFactory.createStructureFactory();
		StepDeclaration s = f.createNewStepDeclaration();
		s.setStepName(name);
		m.addProcessFragment(s);
		SubstepConnector c = f.createNewSubstepConnector();
		parent.addSubstep(c);
		c.setTarget(s);
		return s;
	}

	public static Diagram diagram(Module m) throws Exception {
		return (Diagram) FactoryFactory.createSpatialFactory().createNewDiagram(m);
	}

	/** Shows step s on diagram d. */
	public static laser.lj.ast.spatial.mutable.StepDeclaration place(Diagram d, StepDeclaration s) throws Exception {
		laser.lj.ast.spatial.mutable.StepDeclaration node = FactoryFactory.createSpatialFactory().createNewStepDeclaration(s);
		d.addLocatable(node);
		return node;
	}

	/** The step of the module's fragments that has this name. */
	public static StepDeclaration step(Module m, String name) {
		for (Object s : m.getProcessFragments()) {
			if (s instanceof StepDeclaration && name.equals(((StepDeclaration) s).getStepName())) return (StepDeclaration) s;
		}
		return null;
	}

	public static void execute(LJModelOperation op) {
		ModelManager.ExecuteOperation(op);
	}

	public static void undo(LJModelOperation op) {
		ModelManager.UndoOperation(op);
	}

	public static void redo(LJModelOperation op) {
		ModelManager.RedoOperation(op);
	}
}
