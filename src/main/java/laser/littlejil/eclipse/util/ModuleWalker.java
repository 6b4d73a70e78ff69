/*
 * Walks a module's step tree depth first, starting at each process fragment and following
 * connectors to their target steps, and calls a Visitor at each node. A false return from
 * visitModule, visitStep, visitConnector or visitInterface skips that node's children. The base
 * Visitor returns true everywhere, so a subclass overrides only the callbacks it needs.
 */
package laser.littlejil.eclipse.util;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Walks the steps of a module with a {@link Visitor}.
 * Construct with {@link #ModuleWalker(Module)} and then call {@link #walk(Visitor)}.
 *
 */
public class ModuleWalker {
	Module m;
	
	public static class Visitor {
		public boolean visitModule(Module m) {return true;}
		public boolean visitStep(Step step){return true;}
		public boolean visitConnector(Connector c){return true;}
		public boolean visitInterface(Step step){return true;}
		public void visitInterfaceDecl(InterfaceDeclaration decl){}
		
	}
	
	public ModuleWalker(Module m) {
		this.m = m;
	}
	
	public void walk(Visitor v) {
		if(v.visitModule(m)) {
			for(Step s: m.getProcessFragments()) {
				walkStep(v, s);
			}
		}
	}
	
	/**
	 * Only a StepDeclaration is expanded, in the order substeps, reactions, handlers,
	 * prerequisite, postrequisite, then its interface declarations; any other kind of Step gets
	 * only visitStep.
	 */
	protected void walkStep(Visitor v, Step s) {
		if(v.visitStep(s) && s instanceof StepDeclaration) {
			StepDeclaration decl = (StepDeclaration)s;
			for(Connector c: decl.getSubsteps()) {
				walkConnector(v, c);
			}
			for(Connector c: decl.getReactions()) {
				walkConnector(v, c);
			}
			for(Connector c: decl.getHandlers()) {
				walkConnector(v, c);
			}
			if(decl.getPrerequisite() != null) {
				walkConnector(v, decl.getPrerequisite());
			}
			if(decl.getPostrequisite() != null) {
				walkConnector(v, decl.getPostrequisite());
			}
			if(v.visitInterface(s)) {
				for(InterfaceDeclaration id: decl.getDeclarations()) {
					v.visitInterfaceDecl(id);
				}
			}
		}
	}
	
	/**
	 * A connector with no target is still visited, but that branch ends there.
	 */
	protected void walkConnector(Visitor v, Connector c) {
		if(v.visitConnector(c)) {
			if(c.getTarget() != null) {
				walkStep(v, c.getTarget());
			}
		}
	}
}
