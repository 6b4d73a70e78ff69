/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.impl;

import java.util.ArrayList;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MultipleParentException;

/** The spatial nodes: diagrams of a module, and what is placed on them. */
public final class SpatialNodes {
    private SpatialNodes() { }

    public static class DiagramNode extends Node implements laser.lj.ast.spatial.mutable.Diagram {
        private static final long serialVersionUID = 1L;
        private String name = "Diagram";
        final ArrayList<Locatable> locatables = new ArrayList<Locatable>();
        public String getDiagramName() { return name; }
        public laser.lj.ast.spatial.Module getEnclosingModule() { return (laser.lj.ast.spatial.Module) parent; }
        public void addLocatable(Locatable locatable) throws MultipleParentException { add(locatables, locatables.size(), locatable, "locatables"); }
        public void removeLocatable(Locatable locatable) { remove(locatables, locatable, "locatables"); }
        public void setDiagramName(String name) { this.name = name; changed("diagramName"); }
    }

    /** Its location is a value, so a point read before a move still holds the old place. */
    public abstract static class LocatableNode extends Node implements MutableLocatable {
        private static final long serialVersionUID = 1L;
        private Point location = new Point(0, 0);
        public Diagram getEnclosingDiagram() { return (Diagram) parent; }
        public Point getLocation() { return location; }
        public void setLocation(Point location) { this.location = location; changed("location"); }
    }

    /** Shows one structure step on one diagram. */
    public abstract static class SpatialStep extends LocatableNode {
        private static final long serialVersionUID = 1L;
        final laser.lj.ast.structure.Step step;
        SpatialStep(laser.lj.ast.structure.Step step) { this.step = step; }
    }

    public static class StepDecl extends SpatialStep implements laser.lj.ast.spatial.mutable.StepDeclaration {
        private static final long serialVersionUID = 1L;
        StepDecl(laser.lj.ast.structure.StepDeclaration step) { super(step); }
    }

    public static class StepRef extends SpatialStep implements laser.lj.ast.spatial.mutable.StepReference {
        private static final long serialVersionUID = 1L;
        StepRef(laser.lj.ast.structure.StepReference step) { super(step); }
    }

    public static class PostItNode extends LocatableNode implements laser.lj.ast.spatial.mutable.PostIt {
        private static final long serialVersionUID = 1L;
        private String text;
        public String getText() { return text; }
        public void setText(String text) { this.text = text; changed("text"); }
    }

    public static class SimpleHandler extends LocatableNode implements laser.lj.ast.spatial.mutable.SimpleHandlerConnector {
        private static final long serialVersionUID = 1L;
        private final HandlerConnector handler;
        SimpleHandler(HandlerConnector handler) { this.handler = handler; }
        public HandlerConnector getHandlerConnector() { return handler; }
    }

    /** A tag label placed for a structure node. */
    public static class TaggedLocation extends LocatableNode implements laser.lj.ast.spatial.mutable.MutableTaggedLocation {
        private static final long serialVersionUID = 1L;
        final StructureNode tagged;
        final String tag;
        TaggedLocation(StructureNode tagged, String tag) { this.tagged = tagged; this.tag = tag; }
    }
}
