/*
 * Runs each group of Little-JIL model operations through Fixtures' execute, undo and redo, which
 * hand them to ModelManager, and checks the model after each step. Most tests build a small module
 * with Fixtures.module, where the first named step gets every other step as a substep, then pass
 * each operation to cycle with one check for the done state and one for the undone state. cycle
 * ends on redo, so each test's next operation starts from the state the previous one left. Dialogs
 * records the titles of dialogs the operations open; an empty list after cycle means no error was
 * reported. Changes that have no getter here are read from the property-change events a listener
 * on the module collects.
 */
package laser.littlejil.eclipse.tests;

import static laser.littlejil.eclipse.tests.Fixtures.child;
import static laser.littlejil.eclipse.tests.Fixtures.diagram;
import static laser.littlejil.eclipse.tests.Fixtures.place;
import static laser.littlejil.eclipse.tests.Fixtures.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import laser.littlejil.eclipse.modeloperations.*;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.PostIt;
import laser.lj.ast.spatial.mutable.SimpleHandlerConnector;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.ScopeBinding;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * Each group of model operations, through ModelManager's execute, undo and redo, checked on
 * the model after each.
 */
public class OperationsTest {
	/**
	 * A check that may throw, so that lambdas can call methods such as wrapAsSpatialNode that
	 * declare checked exceptions.
	 */
	interface Check {
		void check() throws Exception;
	}

	/**
	 * Shared by every test to map structure steps to their nodes on a diagram, spatial nodes back
	 * to structure nodes, and steps to their annotators.
	 */
	static final ASTNodeAdapterFactory adapters = FactoryFactory.createASTNodeAdapterFactory();

	/** Executes, undoes and redoes op; done must hold after execute and redo, undone after undo. */
	static void cycle(LJModelOperation op, Check done, Check undone) throws Exception {
		// Drops the titles left by earlier operations, so the final assertion sees only dialogs
		// that this execute, undo and redo opened.
		Dialogs.seen();
		Fixtures.execute(op);
		// The done check runs twice, after execute and after redo, so redo must rebuild the same
		// state, often the same objects compared with assertSame.
		done.check();
		Fixtures.undo(op);
		undone.check();
		Fixtures.redo(op);
		done.check();
		// Any error dialog during the three calls adds its title here, so a failing execute, undo
		// or redo fails the test even when the model checks happen to pass.
		assertEquals("no error dialog", Arrays.asList(), Dialogs.seen());
	}

	/** The changes of module m, as its listeners hear them. */
	static List<PropertyChangeEvent> listen(Module m) {
		// The list is filled as events arrive, so callers read it after their operations to see
		// every change made since this call.
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		// Casting through Object compiles whatever the listener's declared parameter type is; each
		// event is kept in the order it arrives.
		ChangeManager.getChangeManager().addChangeListener(m, e -> events.add((PropertyChangeEvent) (Object) e));
		return events;
	}

	/** The value that the last change of property added. */
	static Object added(List<PropertyChangeEvent> events, String property) {
		// Stays null when no event with this property arrived.
		Object value = null;
		for (PropertyChangeEvent e : events) {
			// Later events overwrite earlier ones, so only the last counts: an add that reports X
			// followed by an undo that reports null gives null, which is why undone checks can
			// assertNull on this.
			if (e.getPropertyName().equals(property)) value = e.getNewValue();
		}
		return value;
	}

	static List<Step> targets(List<? extends Connector> connectors) {
		List<Step> steps = new ArrayList<Step>();
		// Keeps the connectors' order, so tests can compare substep, handler and reaction order by
		// their target steps.
		for (Connector c : connectors) steps.add(c.getTarget());
		return steps;
	}

	static boolean shown(Step s, laser.lj.ast.spatial.Diagram d) {
		try {
			// The factory throws when s has no node on d, so the exception is the only sign that
			// the step is not shown.
			adapters.wrapAsSpatialNode(s, d);
			return true;
		} catch (NoSuchAdapterForNodeException e) {
			return false;
		}
	}

	@Test
	public void stepOperations() throws Exception {
		// Root gets A as its only substep connector, and both steps start SEQUENTIAL.
		Module m = Fixtures.module("Root", "A");
		StepDeclaration root = step(m, "Root"), a = step(m, "A");
		Diagram d = diagram(m);
		// A needs a node on d so that deleting it later can be checked to remove and restore that
		// node too.
		place(d, a);
		cycle(new CreateStepDeclarationOperation("New", StepKind.LEAF, d, new Point(5, 6)), () -> {
			assertEquals(StepKind.LEAF, step(m, "New").getStepKind());
			// The new step is looked up by name again each time, since redo may rebuild it; its
			// spatial node must sit at the y of Point(5, 6).
			assertEquals(6, ((Locatable) adapters.wrapAsSpatialNode(step(m, "New"), d)).getLocation().getY());
		}, () -> assertNull(step(m, "New")));
		CreateStepReferenceOperation ref = new CreateStepReferenceOperation("A", m);
		cycle(ref, () -> assertTrue(m.getProcessFragments().contains(ref.getCreatedReference())),
				() -> assertFalse(m.getProcessFragments().contains(ref.getCreatedReference())));
		// Read after cycle, so this also checks that the reference kept its target name through
		// undo and redo.
		assertEquals("A", ref.getCreatedReference().getTargetStepName());
		cycle(new RenameStepOperation(a, "Renamed"), () -> assertEquals("Renamed", a.getStepName()), () -> assertEquals("A", a.getStepName()));
		// The undone name is Renamed, not A, because the rename cycle before ended on redo.
		cycle(new SetStepNameOperation(a, "Named"), () -> assertEquals("Named", a.getStepName()), () -> assertEquals("Renamed", a.getStepName()));
		cycle(new SetStepKindOperation(a, StepKind.PARALLEL), () -> assertEquals(StepKind.PARALLEL, a.getStepKind()),
				() -> assertEquals(StepKind.SEQUENTIAL, a.getStepKind()));
		// Deleting a declaration removes three things at once: the fragment, the parent's substep
		// connector to it and its node on d; undo must bring all three back.
		cycle(new DeleteStepDeclarationOperation(a), () -> {
			assertFalse(m.getProcessFragments().contains(a));
			assertTrue(root.getSubsteps().isEmpty());
			assertFalse(shown(a, d));
		}, () -> {
			assertTrue(m.getProcessFragments().contains(a));
			assertEquals(Arrays.asList(a), targets(root.getSubsteps()));
			assertTrue(shown(a, d));
		});
		StepReference r = ref.getCreatedReference();
		// Executed outside cycle to give the reference a parent connector whose removal and
		// restoration the next cycle checks.
		Fixtures.execute(new CreateSubstepConnectorOperation(root, r));
		cycle(new DeleteStepReferenceOperation(r), () -> {
			assertFalse(m.getProcessFragments().contains(r));
			// Deleting the reference also detaches it from root, so its enclosing connector is
			// gone until undo restores it with root as source.
			assertNull(r.getEnclosingConnector());
		}, () -> assertSame(root, r.getEnclosingConnector().getSource()));
	}

	@Test
	public void deleteStepTreeDeletesTheStepAndItsDescendants() throws Exception {
		Module m = Fixtures.module("Root", "A");
		// Builds Root, A, Leaf as three levels, A reached from Root and Leaf from A.
		StepDeclaration root = step(m, "Root"), a = step(m, "A"), leaf = child(m, a, "Leaf");
		CreateStepReferenceOperation ref = new CreateStepReferenceOperation("Leaf", m);
		Fixtures.execute(ref);
		// A reference to Leaf also hangs under Root, so the tree holds a reference besides the
		// declarations.
		Fixtures.execute(new CreateSubstepConnectorOperation(root, ref.getCreatedReference()));
		// A snapshot of all four fragments, taken before the delete, to compare against after
		// undo.
		List<Step> all = new ArrayList<Step>(m.getProcessFragments());
		DeleteStepTree delete = new DeleteStepTree(root);
		Fixtures.execute(delete);
		// Deleting from Root removes every fragment of the module, the reference included, since
		// every step here sits under Root.
		assertTrue(m.getProcessFragments().isEmpty());
		// A's own connector to Leaf is removed too, not just A itself.
		assertTrue(a.getSubsteps().isEmpty());
		Fixtures.undo(delete);
		// Compared as sets, since only membership, not the order of fragments, is checked after
		// undo.
		assertEquals(new HashSet<Step>(all), new HashSet<Step>(m.getProcessFragments()));
		// Both of Root's substeps come back, pointing at A and at the reference.
		assertEquals(new HashSet<Step>(Arrays.asList(a, ref.getCreatedReference())), new HashSet<Step>(targets(root.getSubsteps())));
		assertEquals(Arrays.asList(leaf), targets(a.getSubsteps()));
	}

	@Test
	public void movingAStepReordersItAmongItsSiblings() throws Exception {
		Module m = Fixtures.module("Root", "A", "B");
		StepDeclaration root = step(m, "Root"), a = step(m, "A"), b = step(m, "B");
		Diagram d = diagram(m);
		place(d, a);
		// B's spatial node is what the move acts on; both A and B are on d so the move can reorder
		// them.
		laser.lj.ast.spatial.Step spatialB = place(d, b);
		// Stands in for the diagram's layout: the index a moved step gets depends only on its new
		// x.
		ISpatialStepOrderingProvider leftmostFirst = new ISpatialStepOrderingProvider() {
			public int indexOfNewStep(laser.lj.ast.spatial.Step s) {
				return 0;
			}

			public int indexForStepMove(laser.lj.ast.spatial.Step s, int x, int y) {
				// With x of 10 this returns 0, so B moves ahead of A; any x of 50 or more would
				// give 1 and leave B second.
				return x < 50 ? 0 : 1;
			}
		};
		cycle(new MoveStepOperation(spatialB, 10, 20, leftmostFirst), () -> {
			// B starts at x 0, the location asserted for the undone state.
			assertEquals(10, spatialB.getLocation().getX());
			// Moving to x 10 gives index 0 by the provider above, so Root's substeps become B then
			// A.
			assertEquals(Arrays.asList(b, a), targets(root.getSubsteps()));
		}, () -> {
			assertEquals(0, spatialB.getLocation().getX());
			assertEquals(Arrays.asList(a, b), targets(root.getSubsteps()));
		});
	}

	@Test
	public void connectorsAreCreatedRetargetedReorderedAndDeleted() throws Exception {
		Module m = Fixtures.module("Root", "A", "B");
		StepDeclaration root = step(m, "Root"), a = step(m, "A"), b = step(m, "B");
		// Created in the module only, with no parent connector and no diagram, so it can be
		// attached in several ways in turn.
		CreateStepDeclarationOperation create = new CreateStepDeclarationOperation("C", StepKind.LEAF, m);
		Fixtures.execute(create);
		StepDeclaration c = create.getNewStep();
		// Index 0 puts C ahead of A and B; undo removes only that connector and leaves A and B in
		// place.
		cycle(new CreateSubstepConnectorOperation(root, c, 0), () -> assertEquals(Arrays.asList(c, a, b), targets(root.getSubsteps())),
				() -> assertEquals(Arrays.asList(a, b), targets(root.getSubsteps())));
		// cycle ended on redo, so C still has a parent connector; it is removed here so that C can
		// be the target of a reaction next.
		Fixtures.execute(new DeleteConnectorOperation(c.getEnclosingConnector()));
		cycle(new CreateReactionConnectorOperation(root, c), () -> assertEquals(Arrays.asList(c), targets(root.getReactions())),
				() -> assertNull(c.getEnclosingConnector()));
		Fixtures.execute(new DeleteConnectorOperation(c.getEnclosingConnector()));
		cycle(new CreateHandlerConnectorOperation(root, c), () -> {
			assertEquals(Arrays.asList(c), targets(root.getHandlers()));
			// A new handler connector starts with the CONTINUE continuation action.
			assertEquals(HandlerConnector.ContinuationAction.CONTINUE, root.getHandlers().get(0).getContinuationAction());
		}, () -> assertTrue(root.getHandlers().isEmpty()));
		// Frees C again so that it can become the target of toB below.
		Fixtures.execute(new DeleteConnectorOperation(c.getEnclosingConnector()));
		// C's connector has been deleted, so Root's substeps are back to A then B.
		SubstepConnector toA = root.getSubsteps().get(0), toB = root.getSubsteps().get(1);
		// Retargeting toB to C moves the connector off B; undo must make B's enclosing connector
		// toB again.
		cycle(new SetConnectorTargetOperation(toB, c), () -> assertSame(toB, c.getEnclosingConnector()), () -> assertSame(toB, b.getEnclosingConnector()));
		// cycle of the retarget ended on redo, so toB now points at C; reordering it to index 0
		// puts it ahead of toA.
		cycle(new ReorderSubstepOperation(toB, 0), () -> assertEquals(Arrays.asList(toB, toA), root.getSubsteps()),
				() -> assertEquals(Arrays.asList(toA, toB), root.getSubsteps()));
		// Held in an array so the provider below reads whatever order the test sets later, since a
		// lambda or anonymous class can only capture effectively final locals.
		SubstepConnector[][] order = { { toA, toB } };
		// Only the substep order is supplied; the handler and reaction lists are given no order
		// here.
		IStepOrderProvider inOrder = new IStepOrderProvider() {
			public HandlerConnector[] getOrderedHandlers(laser.lj.ast.structure.Step s) {
				return null;
			}

			public ReactionConnector[] getOrderedReactions(laser.lj.ast.structure.Step s) {
				return null;
			}

			public SubstepConnector[] getOrderedSubsteps(laser.lj.ast.structure.Step s) {
				// The same array is returned for any step asked, which is enough while each test
				// passes a single step in the set.
				return order[0];
			}
		};
		// The reorder cycle left toB first, so ordering by toA, toB swaps them back; undo restores
		// toB, toA.
		cycle(new AdjustConnectorOrderingOperation(new HashSet<laser.lj.ast.structure.StepDeclaration>(Arrays.asList(root)), inOrder),
				() -> assertEquals(Arrays.asList(toA, toB), root.getSubsteps()), () -> assertEquals(Arrays.asList(toB, toA), root.getSubsteps()));
		// C asks for the slot it has, but only once the moves before it have shifted the list
		StepDeclaration five = step(Fixtures.module("Five", "A", "B", "C", "D", "E"), "Five");
		// A snapshot of Five's connectors A to E, at indices 0 to 4.
		List<SubstepConnector> was = new ArrayList<SubstepConnector>(five.getSubsteps());
		// The wanted order is E, D, C, A, B. Traced move by move: E to 0 gives E, A, B, C, D; D to
		// 1 gives E, D, A, B, C; C, wanted at 2, now sits at 4 though it began at 2.
		order[0] = new SubstepConnector[] { was.get(4), was.get(3), was.get(2), was.get(0), was.get(1) };
		// The whole wanted order must hold after execute and redo, and the original one after
		// undo.
		cycle(new AdjustConnectorOrderingOperation(new HashSet<laser.lj.ast.structure.StepDeclaration>(Arrays.asList(five)), inOrder),
				() -> assertEquals(Arrays.asList(order[0]), five.getSubsteps()), () -> assertEquals(was, five.getSubsteps()));
		// toB targets C since the retarget redo, so deleting it leaves C with no connector and
		// Root with only toA.
		cycle(new DeleteConnectorOperation(toB), () -> {
			assertEquals(Arrays.asList(toA), root.getSubsteps());
			assertNull(c.getEnclosingConnector());
		}, () -> assertSame(toB, c.getEnclosingConnector()));
	}

	@Test
	public void connectorAttributes() throws Exception {
		Module m = Fixtures.module("Root", "A");
		StepDeclaration root = step(m, "Root"), a = step(m, "A");
		// The connector from Root to A made by the fixture; its cardinality starts null, as the
		// undone check asserts.
		SubstepConnector sub = root.getSubsteps().get(0);
		// An empty anonymous implementation, used only by identity to check the value is set and
		// then cleared.
		laser.lj.ast.structure.Cardinality many = new laser.lj.ast.structure.Cardinality() { };
		cycle(new SetNewCardinalityOperation(sub, many), () -> assertSame(many, sub.getCardinality()), () -> assertNull(sub.getCardinality()));
		// A must lose its substep connector before it can be the target of a handler.
		Fixtures.execute(new DeleteConnectorOperation(sub));
		Fixtures.execute(new CreateHandlerConnectorOperation(root, a));
		HandlerConnector h = root.getHandlers().get(0);
		// One descriptor serves both as the handler's exception and later as the reaction's
		// message, each compared by identity.
		AggregateInstanceDescriptor failure = new AggregateInstanceDescriptor("Failure");
		cycle(new SetHandlerContinuationActionOperation(h, HandlerConnector.ContinuationAction.RESTART),
				() -> assertEquals(HandlerConnector.ContinuationAction.RESTART, h.getContinuationAction()),
				() -> assertEquals(HandlerConnector.ContinuationAction.CONTINUE, h.getContinuationAction()));
		// A new handler has no exception and no parameter name, so the undone checks expect null.
		cycle(new SetHandlerExceptionOperation(h, failure), () -> assertSame(failure, h.getException()), () -> assertNull(h.getException()));
		cycle(new SetHandlerParamterNameOperation(h, "e"), () -> assertEquals("e", h.getParameterName()), () -> assertNull(h.getParameterName()));
		// Frees A again so it can be the target of a reaction.
		Fixtures.execute(new DeleteConnectorOperation(h));
		Fixtures.execute(new CreateReactionConnectorOperation(root, a));
		ReactionConnector r = root.getReactions().get(0);
		cycle(new SetReactionConnectorMessageOperation(r, failure), () -> assertSame(failure, r.getMessage()), () -> assertNull(r.getMessage()));
		cycle(new SetReactionConnectorParamNameOperation(r, "msg"), () -> assertEquals("msg", r.getParameterName()), () -> assertNull(r.getParameterName()));
	}

	@Test
	public void requisites() throws Exception {
		Module m = Fixtures.module("Root", "A");
		StepDeclaration root = step(m, "Root"), a = step(m, "A");
		// createRequisite makes a requisite whose target is a step reference by name, here Check.
		cycle(new CreateRequisiteConnectorOperation(root, CreateRequisiteConnectorOperation.PRE, CreateRequisiteConnectorOperation.createRequisite("Check")),
				() -> assertEquals("Check", ((StepReference) root.getPrerequisite().getTarget()).getTargetStepName()),
				() -> assertNull(root.getPrerequisite()));
		// createSimpleRequisite gives a different connector kind, checked by its mutable class.
		cycle(new CreateRequisiteConnectorOperation(root, CreateRequisiteConnectorOperation.POST, CreateRequisiteConnectorOperation.createSimpleRequisite("done", "NotDone")),
				() -> assertTrue(root.getPostrequisite() instanceof laser.lj.ast.structure.mutable.SimpleRequisiteConnector),
				() -> assertNull(root.getPostrequisite()));
		// Taken after both cycles ended on redo, so both requisites are in place and can be
		// compared by identity below.
		laser.lj.ast.structure.RequisiteConnector pre = root.getPrerequisite(), post = root.getPostrequisite();
		// Setting PRE to a name retargets the existing reference rather than replacing the
		// connector, so pre itself now names Verify.
		cycle(new SetRequisiteOperation(root, SetRequisiteOperation.ReqType.PRE, "Verify"),
				() -> assertEquals("Verify", ((StepReference) pre.getTarget()).getTargetStepName()),
				() -> assertEquals("Check", ((StepReference) pre.getTarget()).getTargetStepName()));
		// A null name removes the postrequisite; undo must put back the same connector object.
		cycle(new SetRequisiteOperation(root, SetRequisiteOperation.ReqType.POST, null), () -> assertNull(root.getPostrequisite()),
				() -> assertSame(post, root.getPostrequisite()));
		// with no requisite there is nothing to rename
		cycle(new SetRequisiteOperation(a, SetRequisiteOperation.ReqType.PRE, "Verify"), () -> assertNull(a.getPrerequisite()),
				() -> assertNull(a.getPrerequisite()));
		// Deleting the prerequisite connector; undo restores pre itself, which by then names
		// Verify.
		cycle(new DeleteConnectorOperation(pre), () -> assertNull(root.getPrerequisite()), () -> assertSame(pre, root.getPrerequisite()));
	}

	@Test
	public void bindings() throws Exception {
		Module m = Fixtures.module("Root", "A");
		// Any connector can carry bindings; this is the fixture's substep connector from Root to
		// A.
		Connector conn = step(m, "Root").getSubsteps().get(0);
		AddNewChannelBindingOperation channel = new AddNewChannelBindingOperation(conn);
		// The binding object survives undo but is detached, so its parent node becomes null and
		// redo reattaches it.
		cycle(channel, () -> assertSame(conn, channel.getBinding().getParentNode()), () -> assertNull(channel.getBinding().getParentNode()));
		AddNewScopeBindingOperation scope = new AddNewScopeBindingOperation(conn);
		cycle(scope, () -> assertSame(conn, scope.getBinding().getParentNode()), () -> assertNull(scope.getBinding().getParentNode()));
		AddNewConstantBindingOperation constant = new AddNewConstantBindingOperation(conn);
		cycle(constant, () -> assertSame(conn, constant.getBinding().getParentNode()), () -> assertNull(constant.getBinding().getParentNode()));
		ChannelBinding c = channel.getBinding();
		ScopeBinding s = scope.getBinding();
		// A new channel binding has no mode, target channel or name in child, so each undone check
		// expects null.
		cycle(new SetChannelBindingModeOperation(c, ChannelBinding.Mode.OUT), () -> assertEquals(ChannelBinding.Mode.OUT, c.getMode()), () -> assertNull(c.getMode()));
		cycle(new SetChannelBindingTarget(c, "queue"), () -> assertEquals("queue", c.getChannelName()), () -> assertNull(c.getChannelName()));
		cycle(new SetBindingNameInChildOperation(c, "in"), () -> assertEquals("in", c.getNameInChild()), () -> assertNull(c.getNameInChild()));
		// A new scope binding likewise starts with no mode and no name in parent.
		cycle(new SetScopeBindingModeOperation(s, ScopeBinding.Mode.IN_OUT), () -> assertEquals(ScopeBinding.Mode.IN_OUT, s.getMode()), () -> assertNull(s.getMode()));
		cycle(new SetScopeBindingNameInParentOperation(s, "outer"), () -> assertEquals("outer", s.getNameInParent()), () -> assertNull(s.getNameInParent()));
		AggregateInstanceDescriptor value = new AggregateInstanceDescriptor("Value");
		cycle(new SetConstantBindingTemplate(constant.getBinding(), value), () -> assertSame(value, constant.getBinding().getTemplate()),
				() -> assertNull(constant.getBinding().getTemplate()));
	}

	@Test
	public void interfaceDeclarations() throws Exception {
		Module m = Fixtures.module("Root");
		StepDeclaration root = step(m, "Root");
		AggregateInstanceDescriptor printer = new AggregateInstanceDescriptor("Printer");
		cycle(new CreateInterfaceDeclarationOperation(root, "p", DeclarationKind.RESOURCE, printer), () -> {
			// The first declaration is read again each time, since redo may add it back as a new
			// entry.
			InterfaceDeclaration id = root.getDeclarations().get(0);
			assertEquals("p", id.getName());
			assertSame(root, id.getParentNode());
		}, () -> assertTrue(root.getDeclarations().isEmpty()));
		// Taken after the cycle ended on redo, so the later cycles act on this one declaration.
		InterfaceDeclaration id = root.getDeclarations().get(0);
		cycle(new SetInterfaceDelacrationNameOperation(id, "q"), () -> assertEquals("q", id.getName()), () -> assertEquals("p", id.getName()));
		cycle(new SetInterfaceDeclarationKindOperation(id, DeclarationKind.LOCAL), () -> assertEquals(DeclarationKind.LOCAL, id.getDeclarationKind()),
				() -> assertEquals(DeclarationKind.RESOURCE, id.getDeclarationKind()));
		// A null template clears it; undo must restore printer, the descriptor given at creation.
		cycle(new SetInterfaceDelcarationTemplateOperation(id, null), () -> assertNull(id.getTemplate()), () -> assertSame(printer, id.getTemplate()));
		// Sets name and kind in one operation; the undone state is the q and LOCAL left by the two
		// cycles above.
		cycle(new ModifyInterfaceDeclarationOperation(id, "x", DeclarationKind.IN_PARAMETER, null), () -> {
			assertEquals("x", id.getName());
			assertEquals(DeclarationKind.IN_PARAMETER, id.getDeclarationKind());
		}, () -> {
			assertEquals("q", id.getName());
			assertEquals(DeclarationKind.LOCAL, id.getDeclarationKind());
		});
		// Undo puts back this same declaration object as the only entry.
		cycle(new DeleteInterfaceDeclarationOperation(id), () -> assertTrue(root.getDeclarations().isEmpty()), () -> assertEquals(Arrays.asList(id), root.getDeclarations()));
	}

	@Test
	public void diagramsAndSpatialNodes() throws Exception {
		Module m = Fixtures.module("Root", "A");
		StepDeclaration root = step(m, "Root");
		CreateDiagramOperation create = new CreateDiagramOperation(m);
		// The cast reaches the spatial view of the module, which lists its diagrams.
		cycle(create, () -> assertTrue(((laser.lj.ast.spatial.Module) m).getDiagrams().contains(create.getCreatedDiagram())),
				() -> assertTrue(((laser.lj.ast.spatial.Module) m).getDiagrams().isEmpty()));
		Diagram d = (Diagram) create.getCreatedDiagram();
		// A created diagram is named Diagram, the name undo must restore.
		cycle(new RenameDiagramOperation(d, "Main"), () -> assertEquals("Main", d.getDiagramName()), () -> assertEquals("Diagram", d.getDiagramName()));
		cycle(new CreateSpatialStepDeclarationOperation(root, d, new Point(1, 2)), () -> assertTrue(shown(root, d)), () -> assertFalse(shown(root, d)));
		laser.lj.ast.spatial.Step spatialRoot = (laser.lj.ast.spatial.Step) adapters.wrapAsSpatialNode(root, d);
		// Mapping the spatial node back must give the same structure step.
		assertSame(root, adapters.wrapAsStructureNode(spatialRoot));
		// A reference made directly by the factory, not added to the module, is enough to be shown
		// on d.
		StepReference ref = FactoryFactory.createStructureFactory().createNewStepReference();
		cycle(new CreateSpatialStepReferenceOperation(ref, d, new Point(3, 4)), () -> assertTrue(shown(ref, d)), () -> assertFalse(shown(ref, d)));
		cycle(new DeleteSpatialStepOperation(spatialRoot), () -> assertFalse(shown(root, d)), () -> assertTrue(shown(root, d)));
		cycle(new AddSpatialToDiagramOperation(spatialRoot, d), () -> assertTrue(shown(root, d)), () -> assertFalse(shown(root, d)));
		RemoveSpatialFromDiagramOperation remove = new RemoveSpatialFromDiagramOperation(spatialRoot);
		// Removing from the diagram clears the node's enclosing diagram without deleting the node.
		cycle(remove, () -> assertNull(spatialRoot.getEnclosingDiagram()), () -> assertSame(d, spatialRoot.getEnclosingDiagram()));
		// cycle ended with the node removed, so one more undo puts it back on d before it is
		// moved.
		Fixtures.undo(remove);
		// The node was placed at Point(1, 2), so its y is 2 before the move to (7, 8).
		cycle(new MoveLocatableOperation(spatialRoot, new Point(7, 8)), () -> assertEquals(8, spatialRoot.getLocation().getY()),
				() -> assertEquals(2, spatialRoot.getLocation().getY()));
		cycle(new SetLocatableXCoordinateOperation(spatialRoot, 9), () -> assertEquals(9, spatialRoot.getLocation().getX()),
				() -> assertEquals(7, spatialRoot.getLocation().getX()));
		cycle(new SetLocatableYCoordinateOperation(spatialRoot, 9), () -> assertEquals(9, spatialRoot.getLocation().getY()),
				() -> assertEquals(8, spatialRoot.getLocation().getY()));

		// Listening starts here, so the events hold only the changes made by the operations below.
		List<PropertyChangeEvent> events = listen(m);
		cycle(new CreateSimpleHandlerOperation(root, d, new Point(5, 5)), () -> assertEquals(1, root.getHandlers().size()),
				() -> assertTrue(root.getHandlers().isEmpty()));
		// The new handler node has no getter here, so it is read from the last value added to the
		// diagram's locatables.
		SimpleHandlerConnector handler = (SimpleHandlerConnector) added(events, "locatables");
		assertSame(root.getHandlers().get(0), handler.getHandlerConnector());
		// The handler was placed at x 5, so moving it to (6, 6) changes x from 5 to 6.
		cycle(new MoveSimpleHandlerOperation(handler, new Point(6, 6)), () -> assertEquals(6, handler.getLocation().getX()),
				() -> assertEquals(5, handler.getLocation().getX()));
		cycle(new DeleteSimpleHandlerOperation(handler), () -> {
			assertTrue(root.getHandlers().isEmpty());
			assertNull(handler.getEnclosingDiagram());
		}, () -> assertSame(d, handler.getEnclosingDiagram()));
		// After the delete cycle the handler node is gone, so a new node is made for its existing
		// connector; the last locatables event carries that node when done and null when undone.
		cycle(new CreateSpatialSimpleHandlerOperation(d, handler.getHandlerConnector(), new Point(1, 1)),
				() -> assertSame(handler.getHandlerConnector(), ((SimpleHandlerConnector) added(events, "locatables")).getHandlerConnector()),
				() -> assertNull(added(events, "locatables")));
		// The tagged location at (2, 2) is read from the last locatables event, like the handler
		// nodes above.
		cycle(new CreateTaggedLocationOperation("deadline", root, d, new Point(2, 2)),
				() -> assertEquals(2, ((Locatable) added(events, "locatables")).getLocation().getX()), () -> assertNull(added(events, "locatables")));
		// Executed without cycle; the module must end with no diagrams.
		Fixtures.execute(new DeleteDiagramOperation(d));
		assertTrue(((laser.lj.ast.spatial.Module) m).getDiagrams().isEmpty());
	}

	@Test
	public void postIts() throws Exception {
		Module m = Fixtures.module("Root");
		Diagram d = diagram(m);
		List<PropertyChangeEvent> events = listen(m);
		// The note is found as the last value added to the diagram's locatables.
		cycle(new CreatePostItOperation(d, 3, 4, "note"), () -> assertEquals("note", ((PostIt) added(events, "locatables")).getText()),
				() -> assertNull(added(events, "locatables")));
		// cycle ended on redo, so the last locatables event holds the note now on d.
		PostIt note = (PostIt) added(events, "locatables");
		cycle(new EditPostItTextOperation(note, "edited"), () -> assertEquals("edited", note.getText()), () -> assertEquals("note", note.getText()));
		// The note was created at y 4, so moving to (30, 40) changes y from 4 to 40.
		cycle(new MovePostItOperation(note, 30, 40), () -> assertEquals(40, note.getLocation().getY()), () -> assertEquals(4, note.getLocation().getY()));
		cycle(new DeletePostItOperation(note), () -> assertNull(note.getEnclosingDiagram()), () -> assertSame(d, note.getEnclosingDiagram()));
	}

	@Test
	public void exportsAndImports() throws Exception {
		Module m = Fixtures.module("Root");
		List<PropertyChangeEvent> events = listen(m);
		// Export changes are seen only through events: the last exports event carries Root when
		// added and null when removed.
		Check exported = () -> assertEquals("Root", added(events, "exports"));
		Check unexported = () -> assertNull(added(events, "exports"));
		cycle(new AddExportedStepNameOperation("Root", m), exported, unexported);
		// Removing reverses the checks: unexported after execute and redo, exported after undo.
		cycle(new RemoveExportedStepNameOperation("Root", m), unexported, exported);
		// Exporting by fragment reports the step's name, Root, as the same exports value as
		// exporting by name.
		cycle(new AddFragmentToExportedList(step(m, "Root")), exported, unexported);
		cycle(new RemoveFragmentFromExportedList(step(m, "Root")), unexported, exported);
		Check imported = () -> assertEquals("Other", added(events, "imports"));
		Check unimported = () -> assertNull(added(events, "imports"));
		cycle(new AddImportedStepNameOperation("Other", m), imported, unimported);
		cycle(new RemoveImportedStepNameOperation("Other", m), unimported, imported);
	}

	@Test
	public void aborters() throws Exception {
		Module m = Fixtures.module("Root");
		StepDeclaration root = step(m, "Root");
		List<PropertyChangeEvent> events = listen(m);
		AggregateInstanceDescriptor stop = new AggregateInstanceDescriptor("Stop"), halt = new AggregateInstanceDescriptor("Halt");
		// Aborters are seen only through events: the last aborters event carries the descriptor
		// added, or null.
		cycle(new CreateAborterOperation(root, stop), () -> assertSame(stop, added(events, "aborters")), () -> assertNull(added(events, "aborters")));
		// Replacing reports halt as the last added aborter, and undo reports stop again.
		cycle(new ReplaceAborterOperation(root, stop, halt), () -> assertSame(halt, added(events, "aborters")), () -> assertSame(stop, added(events, "aborters")));
		cycle(new DeleteAborterOperation(root, stop), () -> assertNull(added(events, "aborters")), () -> assertSame(stop, added(events, "aborters")));
	}

	@Test
	public void annotations() throws Exception {
		Module m = Fixtures.module("Root");
		StepDeclaration root = step(m, "Root");
		// The annotation is read through the annotator adapter for root; absent keys give null.
		cycle(new SetAnnotationOperation(root, "color", "red"), () -> assertEquals("red", adapters.wrapAsMutableAnnotator(root).getAnnotations().get("color")),
				() -> assertNull(adapters.wrapAsMutableAnnotator(root).getAnnotations().get("color")));
		// A second set on the same key replaces the value, and undo restores red rather than
		// removing the key.
		cycle(new SetAnnotationOperation(root, "color", "blue"), () -> assertEquals("blue", adapters.wrapAsMutableAnnotator(root).getAnnotations().get("color")),
				() -> assertEquals("red", adapters.wrapAsMutableAnnotator(root).getAnnotations().get("color")));
	}

	@Test
	public void compositeAndProxyOperations() throws Exception {
		Module m = Fixtures.module("Root", "A");
		StepDeclaration a = step(m, "A");
		CompositeModelOperation both = new CompositeModelOperation("Rename and retype");
		// Both operations act on A and are undone and redone together as one.
		both.addOp(new RenameStepOperation(a, "B"));
		both.addOp(new SetStepKindOperation(a, StepKind.LEAF));
		// Kind and name are checked in one string so both must change and revert together.
		cycle(both, () -> assertEquals(StepKind.LEAF + " B", a.getStepKind() + " " + a.getStepName()),
				() -> assertEquals(StepKind.SEQUENTIAL + " A", a.getStepKind() + " " + a.getStepName()));
		// An array so that the anonymous class can count calls.
		int[] created = { 0 };
		DependentProxyOperation proxy = new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				created[0]++;
				// Built from A's name when called; A is named B by then, so the result is B!.
				return new RenameStepOperation(a, a.getStepName() + "!");
			}
		};
		cycle(proxy, () -> assertEquals("B!", a.getStepName()), () -> assertEquals("B", a.getStepName()));
		// One call across execute, undo and redo shows the proxy builds its concrete operation
		// once and reuses it.
		assertEquals(1, created[0]);
	}

	@Test
	public void aFailingOperationIsReportedAndNotAppliedAndCallbacksRunOnce() throws Exception {
		Module m = Fixtures.module("Root", "A", "B");
		StepDeclaration a = step(m, "A"), b = step(m, "B");
		int[] runs = { 0 };
		Runnable callback = () -> runs[0]++;
		// The same callback is added twice to see how often it runs.
		ModelManager.addPostOpCallback(callback);
		ModelManager.addPostOpCallback(callback);
		// Clears titles recorded before this point.
		Dialogs.seen();
		// A already has a parent connector, so B's cannot take it as its target
		Fixtures.execute(new SetConnectorTargetOperation(b.getEnclosingConnector(), a));
		// The failure is reported by one dialog with this title.
		assertEquals(Arrays.asList("Unable to complete operation"), Dialogs.seen());
		// The failed operation leaves B's connector pointing at B.
		assertSame(b, b.getEnclosingConnector().getTarget());
		// One run despite two registrations.
		assertEquals(1, runs[0]);
		Fixtures.execute(new RenameStepOperation(a, "C"));
		// Still one, so the callbacks ran after the failed operation and not again after this
		// rename.
		assertEquals(1, runs[0]);

		// a refused operation carries no exception: a leaf takes no substep, a deleted diagram stays deleted
		ModelManager.addPostOpCallback(callback);
		// Set directly on the step, not through an operation, so no callback or dialog follows
		// this line.
		b.setStepKind(StepKind.LEAF);
		Fixtures.execute(new CreateSubstepConnectorOperation(b, a));
		DeleteDiagramOperation delete = new DeleteDiagramOperation(diagram(m));
		Fixtures.execute(delete);
		Fixtures.undo(delete);
		// The refused substep connector gives a completion dialog and the refused undo of the
		// diagram delete gives an undo dialog, in that order.
		assertEquals(Arrays.asList("Unable to complete operation", "Unable to undo operation"), Dialogs.seen());
		// Only one more run across the three calls since the callback was added again.
		assertEquals(2, runs[0]);

		// an operation of another plug-in may answer with an OK status of its own
		ModelManager.ExecuteOperation(new AbstractOperation("Fresh status") {
			public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
				// An OK status from another plug-in id; the assertion below expects no dialog for
				// it.
				return new Status(IStatus.OK, "laser.visualjil.project.tests", "done");
			}

			public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
				return execute(monitor, info);
			}

			public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
				return execute(monitor, info);
			}
		});
		assertEquals(Arrays.asList(), Dialogs.seen());
	}

	@Test
	public void aProcessUndoneAndRedoneIsTheSameAsBuilt() throws Exception {
		// No names, so the module starts with no steps at all.
		Module m = Fixtures.module();
		CreateDiagramOperation diagram = new CreateDiagramOperation(m);
		Fixtures.execute(diagram);
		Diagram d = (Diagram) diagram.getCreatedDiagram();
		// The step is created on the diagram, so it gets both a fragment and a node at (1, 1).
		CreateStepDeclarationOperation root = new CreateStepDeclarationOperation("Root", StepKind.SEQUENTIAL, d, new Point(1, 1));
		Fixtures.execute(root);
		// A reference named Root, placed on the diagram at (2, 2).
		CreateStepReferenceOperation ref = new CreateStepReferenceOperation("Root", d, new Point(2, 2));
		Fixtures.execute(ref);
		// a step and its connector as one, the connector made from the step that the first creates
		CompositeModelOperation child = new CompositeModelOperation("Create Child");
		CreateStepDeclarationOperation leaf = new CreateStepDeclarationOperation("Leaf", StepKind.LEAF, d, new Point(3, 3));
		child.addOp(leaf);
		// The proxy's concrete operation is built only when the composite runs it, after the leaf
		// step exists; built earlier, both getNewStep calls could not yet refer to the new steps.
		child.addOp(new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				return new CreateSubstepConnectorOperation(root.getNewStep(), leaf.getNewStep());
			}
		});
		Fixtures.execute(child);
		// Kept in execution order so that undo can walk them backwards and redo forwards.
		List<LJModelOperation> ops = Arrays.asList(diagram, root, ref, child);
		// Snapshots taken before undo, compared by equality after redo to show the same objects
		// come back in the same order.
		List<Object> fragments = new ArrayList<Object>(m.getProcessFragments()), substeps = new ArrayList<Object>(root.getNewStep().getSubsteps());
		// Undone newest first, so each operation is undone after everything built on it.
		for (int i = ops.size() - 1; i >= 0; i--) Fixtures.undo(ops.get(i));
		assertTrue(m.getProcessFragments().isEmpty());
		// Clears titles so the assertion below judges only the redos.
		Dialogs.seen();
		for (LJModelOperation op : ops) Fixtures.redo(op);
		assertEquals(Arrays.asList(), Dialogs.seen());
		assertEquals(Arrays.asList(d), ((laser.lj.ast.spatial.Module) m).getDiagrams());
		assertEquals(fragments, m.getProcessFragments());
		assertEquals(substeps, root.getNewStep().getSubsteps());
		// The connector rebuilt by redo still points at the same leaf object as before.
		assertSame(leaf.getNewStep(), root.getNewStep().getSubsteps().get(0).getTarget());
		// Every fragment, the reference included, is shown on d again after redo.
		for (Object s : fragments) assertTrue(shown((Step) s, d));
	}

	@Test
	public void undoingAConnectorDeleteRestoresItsPlace() throws Exception {
		// Root gets six substeps in this order.
		Module m = Fixtures.module("Root", "Pick", "Pack", "Ship", "Retry", "Refund", "Report");
		StepDeclaration root = step(m, "Root");
		// Each of the last three steps loses its substep connector and becomes the target of a new
		// handler, leaving substeps Pick, Pack, Ship and handlers Retry, Refund, Report.
		for (String name : new String[] { "Retry", "Refund", "Report" }) {
			Fixtures.execute(new DeleteConnectorOperation(step(m, name).getEnclosingConnector()));
			Fixtures.execute(new CreateHandlerConnectorOperation(root, step(m, name)));
		}
		List<Object> substeps = new ArrayList<Object>(root.getSubsteps()), handlers = new ArrayList<Object>(root.getHandlers());
		// Deleting the middle substep, Pack's connector at index 1, leaves Pick and Ship; undo
		// must put it back at index 1, not at the end.
		cycle(new DeleteConnectorOperation(root.getSubsteps().get(1)), () -> assertEquals(Arrays.asList(substeps.get(0), substeps.get(2)), root.getSubsteps()),
				() -> assertEquals(substeps, root.getSubsteps()));
		// The same for handlers: Refund's connector at index 1 must return between Retry and
		// Report.
		cycle(new DeleteConnectorOperation(root.getHandlers().get(1)), () -> assertEquals(Arrays.asList(handlers.get(0), handlers.get(2)), root.getHandlers()),
				() -> assertEquals(handlers, root.getHandlers()));
	}

	@Test
	public void aStepDeleteUndoneAfterRedoIsRestoredOnce() throws Exception {
		Module m = Fixtures.module("Root", "A");
		StepDeclaration root = step(m, "Root"), a = step(m, "A");
		place(diagram(m), a);
		DeleteStepDeclarationOperation delete = new DeleteStepDeclarationOperation(a);
		Fixtures.execute(delete);
		Fixtures.undo(delete);
		// After redo A is deleted again, so the undo below is the second one for this operation.
		Fixtures.redo(delete);
		// Listening starts only now, so the events cover just that second undo.
		List<PropertyChangeEvent> events = listen(m);
		Fixtures.undo(delete);
		// A comes back as Root's only substep target, not twice.
		assertEquals(Arrays.asList(a), targets(root.getSubsteps()));
		// Exactly one locatables event means A's node was added back to the diagram once.
		assertEquals(1, events.stream().filter(e -> e.getPropertyName().equals("locatables")).count());
	}
}
