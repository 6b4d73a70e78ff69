/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.impl;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.mutable.MultipleParentException;

/** One object answers the structure, mutable, spatial and mutable spatial views of a module. */
public class ModuleNode extends Node implements laser.lj.ast.structure.mutable.Module, laser.lj.ast.spatial.mutable.Module {
    private static final long serialVersionUID = 1L;
    final ArrayList<Step> fragments = new ArrayList<Step>();
    final ArrayList<Diagram> diagrams = new ArrayList<Diagram>();
    private final ArrayList<String> exported = new ArrayList<String>();
    private final ArrayList<String> imported = new ArrayList<String>();

    public List<Step> getProcessFragments() { return fragments; }

    public List<Diagram> getDiagrams() { return diagrams; }

    public void addProcessFragment(Step step) {
        ((StructureNodes.StepNode) step).module = this;
        fragments.add(step);
        changed("processFragments", null, step);
    }

    /** A step that is not a fragment of this module is left as it is. */
    public void removeProcessFragment(Step step) {
        if (fragments.remove(step)) {
            changed("processFragments", step, null);
            ((StructureNodes.StepNode) step).module = null;
        }
    }

    public void exportProcessFragment(String stepName) { exported.add(stepName); changed("exports", null, stepName); }

    public void unexportProcessFragment(String stepName) { exported.remove(stepName); changed("exports", stepName, null); }

    public void importStepName(String stepName) { imported.add(stepName); changed("imports", null, stepName); }

    public void unimportStepName(String stepName) { imported.remove(stepName); changed("imports", stepName, null); }

    public void removeDiagram(Diagram diagram) { remove(diagrams, diagram, "diagrams"); }

    public void addDiagram(Diagram diagram) throws MultipleParentException { add(diagrams, diagrams.size(), diagram, "diagrams"); }
}
