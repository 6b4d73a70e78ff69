/*
 * Tracks the step names in one module so they can be listed and clashes found. The constructor
 * registers for change events and walks the module to map each StepDeclaration to its name. Each
 * later stepName change updates that map and the set of distinct names, and marks the duplicate
 * list stale so it is rebuilt on the next request. dispose, also reached through unload, removes
 * the listener.
 */
package laser.littlejil.eclipse.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import laser.littlejil.eclipse.services.IService;
import laser.littlejil.eclipse.services.ServiceHandle;
import laser.littlejil.eclipse.services.ServiceManager;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.ui.services.IDisposable;

public class NameMonitor implements ChangeListener, IDisposable, IService {
	public static final String SERVICE_ID = "MODULE_STEP_NAME_SERVICE";
	
	/**
	 * Looks up the service held for this module under SERVICE_ID and wraps it in a typed handle.
	 */
	public static ServiceHandle<NameMonitor> getNameMonitor(Module m) {
		return new ServiceHandle<NameMonitor>(ServiceManager.getServiceManager().getService(m, NameMonitor.SERVICE_ID));
	}
	
	Module m;
	
	/**
	 * Holds the last name seen for each declaration; names holds the distinct values of this map.
	 */
	HashMap<StepDeclaration, String> stepToName = new HashMap<StepDeclaration, String>();
	TreeSet<String> names = new TreeSet<String>();
	List<StepDeclaration> dupedecls = new ArrayList<StepDeclaration>();
	/**
	 * Marks whether dupedecls is up to date; every name update clears it and a rebuild sets it.
	 */
	boolean dupesCurrent = false;
	
	public NameMonitor(Module m) {
		this.m = m;
		ChangeManager.getChangeManager().addChangeListener(m, this);
		ModuleWalker walker = new ModuleWalker(m);
		walker.walk(new ModuleWalker.Visitor() {
			public boolean visitStep(Step step) {
				if(step instanceof StepDeclaration) {
					StepDeclaration decl = (StepDeclaration)step;
					stepToName.put(decl, decl.getStepName());
				}
				return true;
			}});
		names.addAll(stepToName.values());
	}

	private void updateName(StepDeclaration step) {
		String oldName = stepToName.get(step);
		stepToName.put(step, step.getStepName());
		// another step may still use the old name; a step created after this monitor has none
		if(oldName != null && !stepToName.containsValue(oldName)) {
			names.remove(oldName);
		}
		names.add(step.getStepName());
		dupesCurrent = false;
	}

	/**
	 * Returns a list of {@link StepDeclaration}s that are duplicates.
	 * Specifically all steps that share a name with another step are included.
	 */
	public List<StepDeclaration> getStepsWithDuplicateNames() {
		// Sorting the entries by name puts equal names next to each other, so one pass that
		// compares each entry with the one before finds every clash. For names A, B, B, B the
		// second B adds itself and the first B, and the third B adds only itself.
		if(!dupesCurrent) {		
			dupedecls.clear();
			ArrayList<Map.Entry<StepDeclaration, String>> entries = new ArrayList<Map.Entry<StepDeclaration, String>>();
			entries.addAll(stepToName.entrySet());
			Collections.sort(entries, new Comparator<Map.Entry<StepDeclaration, String>>() {
				@Override
				public int compare(Map.Entry<StepDeclaration, String> o1, Map.Entry<StepDeclaration, String> o2) {
					return o1.getValue().compareTo(o2.getValue());
				}
			});
			String oldName = "";
			StepDeclaration oldDecl = null;
			for(Map.Entry<StepDeclaration, String> entry : entries) {
				if(entry.getValue().equals(oldName)) {
					dupedecls.add(entry.getKey());
					if(!dupedecls.contains(oldDecl)) {dupedecls.add(oldDecl);}
				}
				oldName = entry.getValue();
				oldDecl = entry.getKey();
			}
			dupesCurrent = true;
		}
		return Collections.unmodifiableList(dupedecls);
	}
	
	/**
	 * @return the sorted set of names.
	 */
	public Set<String> getNames() {
		return Collections.unmodifiableSortedSet(names);
	}
	
	/**
	 * Casting through Object lets the type check compile whatever the declared relation between
	 * LJEvent and ChangeEvent; only stepName changes on a StepDeclaration are handled.
	 */
	public void changed(LJEvent event) {
		if((Object)event instanceof ChangeEvent) {
			ChangeEvent cevt = (ChangeEvent)(Object)event;
			if(cevt.getSource() instanceof StepDeclaration && cevt.getPropertyName().equals("stepName")) {
				updateName((StepDeclaration)cevt.getSource());			}
		}
	}
	
	public void dispose() {
		ChangeManager.getChangeManager().removeChangeListener(m, this);
	}

	public Module getModule() {
		return m;
	}

	/* (non-Javadoc)
	 * @see laser.littlejil.eclipse.services.IService#unload()
	 */
	public void unload() {
		dispose();
	}
}
