/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.impl;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.template.AggregateInstanceDescriptor;

/** The structure nodes. A connector is the parent of its target, a step of its connectors. */
public final class StructureNodes {
    private StructureNodes() { }

    public abstract static class StepNode extends Node implements Step {
        private static final long serialVersionUID = 1L;
        ModuleNode module;
        public Connector getEnclosingConnector() { return (Connector) parent; }
        /** The enclosing connector, else the module that holds the step as a fragment. */
        public ASTNode getParentNode() { return parent != null ? parent : module; }
    }

    public static class StepDecl extends StepNode implements laser.lj.ast.structure.mutable.StepDeclaration {
        private static final long serialVersionUID = 1L;
        private String name;
        private StepKind kind;
        private final ArrayList<SubstepConnector> substeps = new ArrayList<SubstepConnector>();
        private final ArrayList<ReactionConnector> reactions = new ArrayList<ReactionConnector>();
        private final ArrayList<HandlerConnector> handlers = new ArrayList<HandlerConnector>();
        private final ArrayList<InterfaceDeclaration> declarations = new ArrayList<InterfaceDeclaration>();
        private final ArrayList<AggregateInstanceDescriptor> aborters = new ArrayList<AggregateInstanceDescriptor>();
        private RequisiteConnector prerequisite, postrequisite;

        public String getStepName() { return name; }
        public StepKind getStepKind() { return kind; }
        public List<SubstepConnector> getSubsteps() { return substeps; }
        public List<ReactionConnector> getReactions() { return reactions; }
        public List<HandlerConnector> getHandlers() { return handlers; }
        public RequisiteConnector getPrerequisite() { return prerequisite; }
        public RequisiteConnector getPostrequisite() { return postrequisite; }
        public List<InterfaceDeclaration> getDeclarations() { return declarations; }

        public void setStepName(String name) { String old = this.name; this.name = name; changed("stepName", old, name); }
        public void setStepKind(StepKind kind) { this.kind = kind; changed("stepKind"); }
        public void addSubstep(SubstepConnector conn) throws MultipleParentException { add(substeps, substeps.size(), conn, "substeps"); }
        public void addSubstep(int index, SubstepConnector conn) throws MultipleParentException { add(substeps, index, conn, "substeps"); }
        public void removeSubstep(SubstepConnector conn) { remove(substeps, conn, "substeps"); }
        public void addReaction(ReactionConnector conn) throws MultipleParentException { add(reactions, reactions.size(), conn, "reactions"); }
        public void addReaction(int index, ReactionConnector conn) throws MultipleParentException { add(reactions, index, conn, "reactions"); }
        public void removeReaction(ReactionConnector conn) { remove(reactions, conn, "reactions"); }
        public void addHandler(HandlerConnector conn) throws MultipleParentException { add(handlers, handlers.size(), conn, "handlers"); }
        public void addHandler(int index, HandlerConnector conn) throws MultipleParentException { add(handlers, index, conn, "handlers"); }
        public void removeHandler(HandlerConnector conn) { remove(handlers, conn, "handlers"); }
        public void setPrerequisite(RequisiteConnector conn) throws MultipleParentException { prerequisite = replace(prerequisite, conn, "prerequisite"); }
        public void setPostrequisite(RequisiteConnector conn) throws MultipleParentException { postrequisite = replace(postrequisite, conn, "postrequisite"); }
        public void addDeclaration(InterfaceDeclaration decl) throws MultipleParentException { add(declarations, declarations.size(), decl, "declarations"); }
        public void removeDeclaration(InterfaceDeclaration decl) { remove(declarations, decl, "declarations"); }
        public void addAborter(AggregateInstanceDescriptor aborter) { aborters.add(aborter); changed("aborters", null, aborter); }
        public void removeAborter(AggregateInstanceDescriptor aborter) { aborters.remove(aborter); changed("aborters", aborter, null); }
    }

    public static class StepRef extends StepNode implements laser.lj.ast.structure.mutable.StepReference {
        private static final long serialVersionUID = 1L;
        private String target;
        public String getTargetStepName() { return target; }
        public void setTargetStepName(String name) { target = name; changed("targetStepName"); }
    }

    public static class ConnectorNode extends Node implements laser.lj.ast.structure.mutable.Connector {
        private static final long serialVersionUID = 1L;
        private Step target;
        private final ArrayList<Binding> bindings = new ArrayList<Binding>();
        public StepDeclaration getSource() { return (StepDeclaration) parent; }
        public Step getTarget() { return target; }
        public void setTarget(Step target) throws MultipleParentException { this.target = replace(this.target, target, "target"); }
        public void addBinding(Binding binding) throws MultipleParentException { add(bindings, bindings.size(), binding, "bindings"); }
        public void removeBinding(Binding binding) { remove(bindings, binding, "bindings"); }
    }

    public static class Substep extends ConnectorNode implements laser.lj.ast.structure.mutable.SubstepConnector {
        private static final long serialVersionUID = 1L;
        private Cardinality cardinality;
        public Cardinality getCardinality() { return cardinality; }
        public void setCardinality(Cardinality card) { cardinality = card; changed("cardinality"); }
    }

    public static class Reaction extends ConnectorNode implements laser.lj.ast.structure.mutable.ReactionConnector {
        private static final long serialVersionUID = 1L;
        private AggregateInstanceDescriptor message;
        private String parameterName;
        public AggregateInstanceDescriptor getMessage() { return message; }
        public String getParameterName() { return parameterName; }
        public void setMessage(AggregateInstanceDescriptor message) { this.message = message; changed("message"); }
        public void setParameterName(String name) { parameterName = name; changed("parameterName"); }
    }

    public static class Handler extends ConnectorNode implements laser.lj.ast.structure.mutable.HandlerConnector {
        private static final long serialVersionUID = 1L;
        private ContinuationAction action;
        private AggregateInstanceDescriptor exception;
        private String parameterName;
        public ContinuationAction getContinuationAction() { return action; }
        public AggregateInstanceDescriptor getException() { return exception; }
        public String getParameterName() { return parameterName; }
        public void setContinuationAction(ContinuationAction action) { this.action = action; changed("continuationAction"); }
        public void setException(AggregateInstanceDescriptor exception) { this.exception = exception; changed("exception"); }
        public void setParameterName(String name) { parameterName = name; changed("parameterName"); }
    }

    public static class Requisite extends ConnectorNode implements laser.lj.ast.structure.mutable.RequisiteConnector {
        private static final long serialVersionUID = 1L;
    }

    /** A predicate and the exception thrown when it is false; it has no target. */
    public static class SimpleRequisite extends Requisite implements laser.lj.ast.structure.mutable.SimpleRequisiteConnector {
        private static final long serialVersionUID = 1L;
        private String predicate;
        private AggregateInstanceDescriptor exceptionTemplate;
        public void setPredicateExpression(String expression) { predicate = expression; changed("predicateExpression"); }
        public void setExceptionTemplate(AggregateInstanceDescriptor template) { exceptionTemplate = template; changed("exceptionTemplate"); }
    }

    public static class InterfaceDecl extends Node implements laser.lj.ast.structure.mutable.InterfaceDeclaration {
        private static final long serialVersionUID = 1L;
        private String name;
        private DeclarationKind kind;
        private AggregateInstanceDescriptor template;
        public StepDeclaration getParentNode() { return (StepDeclaration) parent; }
        public String getName() { return name; }
        public DeclarationKind getDeclarationKind() { return kind; }
        public AggregateInstanceDescriptor getTemplate() { return template; }
        public void setName(String name) { this.name = name; changed("name"); }
        public void setDeclarationKind(DeclarationKind kind) { this.kind = kind; changed("declarationKind"); }
        public void setTemplate(AggregateInstanceDescriptor template) { this.template = template; changed("template"); }
    }

    public abstract static class BindingNode extends Node implements laser.lj.ast.structure.mutable.Binding {
        private static final long serialVersionUID = 1L;
        private String nameInChild;
        public String getNameInChild() { return nameInChild; }
        public void setNameInChild(String name) { nameInChild = name; changed("nameInChild"); }
    }

    public static class Channel extends BindingNode implements laser.lj.ast.structure.mutable.ChannelBinding {
        private static final long serialVersionUID = 1L;
        private Mode mode;
        private String channelName;
        public Mode getMode() { return mode; }
        public String getChannelName() { return channelName; }
        public void setMode(Mode mode) { this.mode = mode; changed("mode"); }
        public void setChannelName(String channelName) { this.channelName = channelName; changed("channelName"); }
    }

    public static class Constant extends BindingNode implements laser.lj.ast.structure.mutable.ConstantBinding {
        private static final long serialVersionUID = 1L;
        private AggregateInstanceDescriptor template;
        public AggregateInstanceDescriptor getTemplate() { return template; }
        public void setTemplate(AggregateInstanceDescriptor template) { this.template = template; changed("template"); }
    }

    public static class Scope extends BindingNode implements laser.lj.ast.structure.mutable.ScopeBinding {
        private static final long serialVersionUID = 1L;
        private Mode mode;
        private String nameInParent;
        public Mode getMode() { return mode; }
        public String getNameInParent() { return nameInParent; }
        public void setMode(Mode mode) { this.mode = mode; changed("mode"); }
        public void setNameInParent(String name) { nameInParent = name; changed("nameInParent"); }
    }
}
