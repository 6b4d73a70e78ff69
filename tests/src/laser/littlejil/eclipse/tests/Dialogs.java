package laser.littlejil.eclipse.tests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the user for the dialogs the code opens (wizards are the tests' own): every new dialog's
 * title is recorded, and it gets the action that a test expects for its title, or else OK (or No).
 */
public class Dialogs {
	private static final List<String> seen = new ArrayList<String>();
	private static final Map<String, Consumer<Shell>> actions = new HashMap<String, Consumer<Shell>>();
	private static final HashSet<Shell> handled = new HashSet<Shell>();

	static void answer(Display display) {
		display.timerExec(50, new Runnable() {
			public void run() {
				// rescheduled first, so that dialogs opened from an action are answered too
				display.timerExec(50, this);
				for (Shell s : display.getShells()) {
					if (s.isVisible() && s.getData() instanceof Dialog && !(s.getData() instanceof WizardDialog) && handled.add(s)) {
						seen.add(s.getText());
						Consumer<Shell> action = actions.remove(s.getText());
						if (action != null) action.accept(s);
						else if (!press(s, "OK") && !press(s, "No")) s.close();
					}
				}
			}
		});
	}

	/** The next dialog with this title gets this action. */
	public static void expect(String title, Consumer<Shell> action) {
		actions.put(title, action);
	}

	/** The titles of the dialogs opened since the last call. */
	public static List<String> seen() {
		List<String> titles = new ArrayList<String>(seen);
		seen.clear();
		return titles;
	}

	/** Presses the button labelled label (mnemonics aside), if c holds one. */
	public static boolean press(Composite c, String label) {
		Button b = find(c, Button.class, button -> button.getText().replace("&", "").equals(label));
		if (b == null) return false;
		b.notifyListeners(SWT.Selection, new Event());
		return true;
	}

	/** The first control of this class in c that passes the test. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Composite c, Class<T> type, Predicate<T> test) {
		for (Control child : c.getChildren()) {
			if (type.isInstance(child) && test.test((T) child)) return (T) child;
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}
}
