/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;

import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.SpatialFactory;
import laser.lj.ast.StructureFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * The adapter factory, the two node factories and the store. Each node is its own view, so
 * wrapping hands back the node itself. A module is kept in its .ljx file as a serialized graph.
 */
public class Factories implements ASTNodeAdapterFactory, StructureFactory, SpatialFactory, PersistentStoreInterface {
    public static final Factories INSTANCE = new Factories();

    private Factories() { }

    public ASTNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
        if (node instanceof StructureNode) return node;
        throw new NoSuchAdapterForNodeException("No structure view of " + node);
    }

    public ASTNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
        if (node instanceof SpatialNodes.SpatialStep) return ((SpatialNodes.SpatialStep) node).step;
        throw new NoSuchAdapterForNodeException("No structure node shown by " + node);
    }

    public ASTNode wrapAsSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException {
        for (Locatable l : ((SpatialNodes.DiagramNode) diagram).locatables) {
            if (l instanceof SpatialNodes.SpatialStep && ((SpatialNodes.SpatialStep) l).step == node) return (ASTNode) l;
        }
        throw new NoSuchAdapterForNodeException(node + " is not shown on " + diagram.getDiagramName());
    }

    /** No node (an operation that works on a module alone has no diagram) has no view either. */
    public ASTNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException {
        if (node == null || node instanceof laser.lj.ast.spatial.Module || node instanceof Diagram || node instanceof Locatable) return node;
        throw new NoSuchAdapterForNodeException("No spatial view of " + node);
    }

    public ASTNode wrapAsMutableSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException {
        if (node instanceof Locatable && ((Locatable) node).getEnclosingDiagram() == diagram) return node;
        throw new NoSuchAdapterForNodeException(node + " is not on " + diagram.getDiagramName());
    }

    public MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException {
        if (node instanceof MutableAnnotator) return (MutableAnnotator) node;
        throw new NoSuchAdapterForNodeException("No annotator for " + node);
    }

    public ModuleNode createNewModule() { return new ModuleNode(); }
    public StructureNodes.StepDecl createNewStepDeclaration() { return new StructureNodes.StepDecl(); }
    public StructureNodes.StepRef createNewStepReference() { return new StructureNodes.StepRef(); }
    public StructureNodes.Substep createNewSubstepConnector() { return new StructureNodes.Substep(); }
    public StructureNodes.Reaction createNewReactionConnector() { return new StructureNodes.Reaction(); }
    public StructureNodes.Handler createNewHandlerConnector() { return new StructureNodes.Handler(); }
    public StructureNodes.Requisite createNewRequisiteConnector() { return new StructureNodes.Requisite(); }
    public StructureNodes.SimpleRequisite createNewSimpleRequisiteConnector() { return new StructureNodes.SimpleRequisite(); }
    public StructureNodes.InterfaceDecl createNewInterfaceDeclaration() { return new StructureNodes.InterfaceDecl(); }
    public StructureNodes.Channel createNewChannelBinding() { return new StructureNodes.Channel(); }
    public StructureNodes.Constant createNewConstantBinding() { return new StructureNodes.Constant(); }
    public StructureNodes.Scope createNewScopeBinding() { return new StructureNodes.Scope(); }

    /** The new diagram is attached to the module. */
    public SpatialNodes.DiagramNode createNewDiagram(Module module) throws MultipleParentException {
        ModuleNode m = (ModuleNode) module;
        SpatialNodes.DiagramNode d = new SpatialNodes.DiagramNode();
        m.add(m.diagrams, m.diagrams.size(), d, "diagrams");
        return d;
    }

    public SpatialNodes.PostItNode createNewPostIt() { return new SpatialNodes.PostItNode(); }
    public SpatialNodes.StepDecl createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration decl) { return new SpatialNodes.StepDecl(decl); }
    public SpatialNodes.StepRef createNewStepReference(laser.lj.ast.structure.StepReference ref) { return new SpatialNodes.StepRef(ref); }
    public SpatialNodes.SimpleHandler createNewSimpleHandlerConnector(HandlerConnector conn) { return new SpatialNodes.SimpleHandler(conn); }
    public SpatialNodes.TaggedLocation createNewMutableTaggedLocation(StructureNode taggedNode, String tag) { return new SpatialNodes.TaggedLocation(taggedNode, tag); }

    /** Reads a new module from the file on every call. */
    public Module retrieve(URI uri) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(uri)))) {
            return (Module) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a Little-JIL module: " + uri, e);
        }
    }

    public void store(URI uri, Module module) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(uri)))) {
            out.writeObject(module);
        }
    }

    /** The store keeps nothing per module between calls, so there is nothing to free. */
    public void release(Module module) { }
}
