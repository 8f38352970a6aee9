/*
 * Starts the Eclipse host once for the whole class on a temporary workspace with projects p1 and
 * p2. The tests then drive the plug-in through its view's toolbar actions, its tree, an editor and
 * dialogs, and check what each of them shows. The display, plug-in, view and tree are static and
 * shared, so most tests rerun the analysis through analyze() instead of relying on what an earlier
 * test left. Queued work runs only while pump() dispatches events or a dialog runs its own loop.
 * closeDialogs() keeps a timer going that records each message dialog's text and closes it, so no
 * dialog blocks a test.
 */
package de.elronia.cloneanalyzer.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.elronia.cloneanalyzer.config.PluginConfig;
import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.core.CloneSetStructure;
import de.elronia.cloneanalyzer.core.MaxCloneSet;
import de.elronia.cloneanalyzer.exceptions.CloneException;
import de.elronia.cloneanalyzer.reader.CloneFile;
import de.elronia.cloneanalyzer.reader.CloneFileEclipse;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.ToDoubleFunction;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Launcher;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plug-in in the stand-in host, as a user would, on a workspace with these clones:
 * k1 in A, B and C, k2 and k3 in A and B, overlapping runs of x() in D.
 */
public class CloneAnalyzerPluginTest {

	/**
	 * A class rule, so the folder and the workspace rooted in it last for every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * These are set once in start() and shared by all tests. view and tree are replaced when the
	 * view is recreated (see findView).
	 */
	static Display display;
	static CloneAnalyzerPlugin plugin;
	static CloneTreeViewer view;
	static TreeViewer tree;
	static String statusAfterStart;
	/** The dialogs that were shown, each closed at once. */
	static List<String> dialogs = new ArrayList<>();

	/**
	 * Each line is unique within a block, for example "int k1_3 = compute(3);", so equal lines
	 * occur only where a block is repeated.
	 */
	static String block(String name, int length) {
		String text = "";
		for (int i = 1; i <= length; i++)
			text += "        int " + name + "_" + i + " = compute(" + i + ");\n";
		return text;
	}

	static void write(String path, String text) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	@BeforeClass
	public static void start() throws Exception {
		write("p1/A.java", "class A {\n    void a1() {\n" + block("k1", 5) + "    }\n\n    void a2() {\n        // comment\n" + block("k2", 6) + "    }\n    void a3() {\n" + block("k3", 7) + "    }\n}\n");
		write("p1/B.java", "class B {\n    void b1() {\n" + block("k1", 5) + "    }\n    void b2() {\n" + block("k2", 6) + "    }\n    void b3() {\n" + block("k3", 7) + "    }\n}\n");
		write("p1/C.java", "class C {\n    void c1() {\n" + block("k1", 5) + "    }\n}\n");
		// Seven equal lines in one file, so runs of x() overlap one another within D.
		write("p2/D.java", "class D {\n" + "    x();\n".repeat(7) + "}\n");
		Launcher.start(tmp.getRoot());
		display = Display.getDefault();
		plugin = CloneAnalyzerPlugin.getDefault();
		findView();
		// Read before any test runs, since an analysis leaves the Status action disabled. At first
		// launch it reports changes.
		statusAfterStart = action("Status").isEnabled() + " " + action("Status").getText();
		closeDialogs();
	}

	/**
	 * The tree viewer sits in the private field "viewer" and is read by reflection. This must run
	 * again after the view is recreated.
	 */
	static void findView() throws Exception {
		view = plugin.getTreeViewer();
		Field viewer = CloneTreeViewer.class.getDeclaredField("viewer");
		viewer.setAccessible(true);
		tree = (TreeViewer) viewer.get(view);
	}

	static void closeDialogs() {
		// The task reschedules itself, so it runs every 50 ms for the whole class, though only
		// while events are dispatched. Dialogs are recognised by the MessageDialog that each shell
		// carries as its data.
		display.timerExec(50, () -> {
			for (Shell shell : display.getShells())
				if (shell.getData() instanceof MessageDialog) {
					dialogs.add(texts(shell));
					((MessageDialog) shell.getData()).close();
				}
			closeDialogs();
		});
	}

	/**
	 * Joins label texts as they are, appends "|" after each StyledText's text and recurses into
	 * composites. Other controls add nothing, so two text panes give "left|right|".
	 */
	static String texts(Composite composite) {
		String text = "";
		for (Control child : composite.getChildren())
			text += child instanceof Label ? ((Label) child).getText() : child instanceof StyledText ? ((StyledText) child).getText() + "|"
					: child instanceof Composite ? texts((Composite) child) : "";
		return text;
	}

	/**
	 * Dispatches events for the given time. Timers and async work run only inside this loop.
	 */
	static void pump(int millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			display.readAndDispatch();
	}

	/**
	 * Matches by prefix, so "Status" finds "Status: changes occured, click for recommended
	 * update". Throws AssertionError naming the text when no toolbar action matches.
	 */
	static IAction action(String text) {
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getText().startsWith(text))
				return ((ActionContributionItem) item).getAction();
		throw new AssertionError(text);
	}

	/** Clicks the status button and returns the sets in the tree. */
	static List<MaxCloneSet> analyze() {
		// The pump gives the run and the tree update 200 ms. Items then read in the tree's current
		// order.
		action("Status").run();
		pump(200);
		List<MaxCloneSet> sets = new ArrayList<>();
		for (TreeItem item : tree.getTree().getItems())
			sets.add((MaxCloneSet) item.getData());
		return sets;
	}

	/**
	 * Returns the first instance in the named file among the sets with exactly that many
	 * instances. With 2 instances this can come from the k2 or the k3 set, whichever the tree
	 * lists first.
	 */
	static CloneInstanceEclipse instance(List<MaxCloneSet> sets, int instances, String file) {
		for (MaxCloneSet set : sets)
			for (Object ci : set.getArray())
				if (set.getInstanceNumber() == instances && ((CloneInstance) ci).getFile().getName().equals(file))
					return (CloneInstanceEclipse) ci;
		throw new AssertionError(file);
	}

	static void doubleClick(Object element) {
		tree.setSelection(new StructuredSelection(element), true);
		// DefaultSelection is the event SWT sends for a double click, so this opens the element as
		// a user would.
		tree.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		pump(100);
	}

	@Test
	public void startThenRunFromTheStatusButton() throws Exception {
		File log = new File(plugin.getStateLocation().toFile(), "cloneanalyzer.log");
		assertTrue(log.exists());
		assertTrue(statusAfterStart, statusAfterStart.startsWith("true Status: changes occured"));
		List<MaxCloneSet> sets = analyze();
		assertEquals(5, sets.size());
		MaxCloneSet k1 = instance(sets, 3, "C.java").getCloneSet();
		assertEquals(6, k1.getLength());
		for (Object ci : k1.getArray())
			assertEquals("Clone Instance (Lines: 3 to 8)", ((CloneInstance) ci).toShortString());
		assertTrue(Files.readString(log.toPath()).contains("CloneSets found: 5"));
		// After a run nothing is pending, so Status is disabled.
		assertFalse(action("Status").isEnabled());
	}

	@Test
	public void aFailedReadingEndsTheRunWithItsReason() throws Exception {
		List<MaxCloneSet> before = analyze();
		Properties properties = new Properties();
		properties.setProperty("commentFile", tmp.newFolder().getPath());
		plugin.setConfig(new PluginConfig(properties));
		dialogs.clear();
		// With a folder as comment file the reading fails, and the tree still holds the same sets
		// as before.
		assertEquals(before, analyze());
		// The default config is restored before pumping, so later tests read normally. The pump
		// lets the timer record the error dialog.
		plugin.setConfig(new PluginConfig(new Properties()));
		pump(200);
		assertTrue(dialogs.toString(), dialogs.get(0).matches("Could not read the comment file .*\\.\naborted operation!"));
	}

	@Test
	public void settingsAreStoredAndReadBack() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("minLength", "7");
		// setConfig writes cloneanalyzer.properties in the state location, and getStdInstance
		// reads it back. The bad file written next proves that the file is what getStdInstance
		// reads.
		plugin.setConfig(new PluginConfig(properties));
		assertEquals(7, PluginConfig.getStdInstance().getMinLength());
		Files.writeString(new File(plugin.getStateLocation().toFile(), "cloneanalyzer.properties").toPath(), "calcAtOnce=maybe\n");
		try {
			PluginConfig.getStdInstance();
			throw new AssertionError("no CloneException");
		} catch (CloneException e) {
			assertEquals("calcAtOnce must be true or false, not maybe.", e.getMessage());
		} finally {
			// Overwrites the bad file so that later tests can load their settings.
			plugin.setConfig(new PluginConfig(new Properties()));
		}
	}

	@Test
	public void sortActionsOrderTheSetsAndAllCanBeExpanded() {
		analyze();
		String[] actions = { "Sort for Instances", "Sort for Length", "Sort for maximal", "Sort for average" };
		List<ToDoubleFunction<MaxCloneSet>> metrics = Arrays.asList(MaxCloneSet::getInstanceNumber, MaxCloneSet::getLength, MaxCloneSet::getMaxCoverage, MaxCloneSet::getAvgCoverage);
		for (int i = 0; i < actions.length; i++) {
			action(actions[i]).run();
			TreeItem[] items = tree.getTree().getItems();
			// Each sort must leave the items in non-increasing order of its metric. Ties are
			// allowed.
			for (int j = 1; j < items.length; j++)
				assertTrue(actions[i], metrics.get(i).applyAsDouble((MaxCloneSet) items[j - 1].getData()) >= metrics.get(i).applyAsDouble((MaxCloneSet) items[j].getData()));
		}
		action("Expand all").run();
		// All five sets are expanded.
		assertEquals(5, tree.getExpandedElements().length);
		action("Collapse all").run();
		assertEquals(0, tree.getExpandedElements().length);
	}

	@Test
	public void showInCodeAndTheRulerMenu() throws Exception {
		List<MaxCloneSet> sets = analyze();
		CloneInstanceEclipse ci = instance(sets, 3, "A.java");
		doubleClick(ci.getCloneSet());
		// Double-clicking a set expands it, and double-clicking an instance selects it in the
		// plug-in.
		assertTrue(tree.getExpandedState(ci.getCloneSet()));
		doubleClick(ci);
		assertSame(ci, plugin.getSelectedCloneInstance());
		assertNull(plugin.getCompareCloneInstance());
		CloneEditor editor = (CloneEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(ci.getCloneFileEclipse().getIFile(), "de.elronia.cloneanalyzer.viewer.CloneEditor");
		// The editor opens with the instance's characters selected.
		assertEquals(new Point(ci.getStartCharacterPosition(), ci.getCharacterLength()), editor.sv.getSelectedRange());

		((VerticalRuler) editor.vr).setLocationOfLastMouseButtonActivity(0, editor.sv.getTextWidget().getLinePixel(2));
		MenuManager menu = new MenuManager();
		editor.rulerContextMenuAboutToShow(menu);
		assertEquals(1, menu.getItems().length);
		MenuManager entry = (MenuManager) menu.getItems()[0];
		assertEquals(">> Clone Instance (Lines: 3 to 8)", entry.getMenuText());
		// The selection is emptied first, so the next assertion proves that the menu's first
		// action selected the instance.
		tree.setSelection(StructuredSelection.EMPTY);
		((ActionContributionItem) entry.getItems()[0]).getAction().run();
		assertSame(ci, tree.getStructuredSelection().getFirstElement());
		dialogs.clear();
		((ActionContributionItem) entry.getItems()[1]).getAction().run();
		pump(100);
		assertEquals(Arrays.asList("This function is not supported yet, but will be available in future versions"), dialogs);

		CloneFile.openingInstance = null;
		CloneEditor other = (CloneEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(instance(sets, 2, "B.java").getCloneFileEclipse().getIFile(), "de.elronia.cloneanalyzer.viewer.CloneEditor");
		menu.add(new Separator());
		other.rulerContextMenuAboutToShow(menu);
		// The menu held the earlier entry and a separator, yet ends empty.
		// rulerContextMenuAboutToShow empties the menu first and adds nothing here, since this
		// editor's ruler was never given a click position.
		assertEquals(0, menu.getItems().length);
	}

	@Test
	public void overlappingInstancesGetTheirOwnLanes() {
		// Two runs, but each file object is read from the same run as its instances.
		CloneFileEclipse a = instance(analyze(), 3, "A.java").getCloneFileEclipse();
		CloneFileEclipse d = instance(analyze(), 3, "D.java").getCloneFileEclipse();
		List<Integer> lanes = new ArrayList<>();
		for (Object ci : d.getCloneInstances())
			lanes.add(((CloneInstance) ci).getAnnotationPosition());
		// Each of D's five instances overlaps all the others, so each one takes the next lane, 0
		// to 4.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), lanes);
		assertEquals(30, d.getMaxRulerWidth());
		for (Object ci : a.getCloneInstances())
			assertEquals(0, ((CloneInstance) ci).getAnnotationPosition());
	}

	@Test
	public void aWorkspaceChangeShowsInTheStatusAndClosingAProjectClearsTheView() throws Exception {
		analyze();
		write("p3/E.java", "class E {}\n");
		// The new file in p3 changes the scanned files, so refresh fires POST_CHANGE and the view
		// enables Status.
		Workspace.current.refresh();
		assertTrue(action("Status").isEnabled());
		assertEquals("Status: changes occured, click for recommended update", action("Status").getText());
		// Projects are sorted by name, so index 2 is p3. Closing it fires PRE_CLOSE, and after the
		// pump the tree is empty.
		Workspace.current.close(Workspace.current.getRoot().getProjects()[2]);
		pump(1000);
		assertEquals(0, tree.getTree().getItemCount());
	}

	@Test
	public void aChangeOnAnotherThreadShowsInTheStatusAndAsks() throws Exception {
		analyze();
		write("p1/F.java", "class F {}\n");
		plugin.toggleReminder();
		// Errors thrown on the other thread are kept here, so the check after join can fail this
		// test with them.
		Throwable[] failure = new Throwable[1];
		Thread job = new Thread(() -> {
			try {
				Workspace.current.refresh();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		job.start();
		job.join();
		plugin.toggleReminder();
		boolean[] asked = new boolean[1];
		display.timerExec(300, new Runnable() {
			int tries;

			public void run() {
				// Runs within the question's own event loop while it is open; Escape answers it.
				if (Arrays.toString(Thread.currentThread().getStackTrace()).contains("MessageBox.open")) {
					asked[0] = true;
					Event key = new Event();
					key.type = SWT.KeyDown;
					key.keyCode = SWT.ESC;
					display.post(key);
					key.type = SWT.KeyUp;
					display.post(key);
				}
				// Checks at most 21 times, every 200 ms, so the timer stops even if no question
				// appears.
				if (tries++ < 20)
					display.timerExec(200, this);
			}
		});
		pump(500);
		assertNull(failure[0]);
		// The question box was open while the runnable ran, so the change raised a question.
		assertTrue(asked[0]);
		assertTrue(action("Status").isEnabled());
	}

	@Test
	public void saveAndOpenTheResults() throws Exception {
		List<MaxCloneSet> sets = analyze();
		// The text of the current results, to compare with the saved file and with what is read
		// back.
		String saved = plugin.getData().getOutput().toString();
		File file = new File(tmp.getRoot(), "results.txt");
		dialogs.clear();
		plugin.save(file.getPath());
		// Saving into a folder that does not exist fails with an error dialog rather than an
		// exception.
		plugin.save(tmp.getRoot() + "/missing/results.txt");
		pump(200);
		assertEquals(Arrays.asList("Successfully saved to " + file + ".", "Error writing to " + tmp.getRoot() + "/missing/results.txt."), dialogs);
		assertEquals(saved, Files.readString(file.toPath()));
		// Empties the data, so the sets afterwards must come from the opened file.
		plugin.setData(new CloneSetStructure(), null);
		plugin.open(file.getPath());
		pump(200);
		assertEquals(saved, plugin.getData().getOutput().toString());
		assertEquals(sets.size(), tree.getTree().getItemCount());
	}

	@Test
	public void comparisonDialogComparesAPickedFile() {
		List<MaxCloneSet> sets = analyze();
		CloneInstanceEclipse ci = instance(sets, 3, "A.java");
		CloneComparisonDialog dialog = new CloneComparisonDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), ci);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Before a file is picked, the single pane shows A.java's whole document.
		assertEquals(ci.getCloneFileEclipse().getDocument().get() + "|", texts(dialog.contentPane));
		// Lists B.java and C.java, the other files of the k1 set, without A itself.
		assertArrayEquals(new String[] { "B.java", "C.java" }, Arrays.stream(dialog.cloneFileList.getList().getItems()).map(p -> new File(p).getName()).toArray());
		dialog.cloneFileList.setSelection(new StructuredSelection(dialog.cloneFileList.getElementAt(0)));
		dialog.cloneFileList.getList().notifyListeners(SWT.DefaultSelection, new Event());
		String k2 = block("k2", 6) + "    }";
		// After B.java is picked, both panes show the same six k2 lines and their closing brace.
		assertEquals(k2 + "|" + k2 + "|", texts(dialog.contentPane));
		dialog.close();

		CloneDocumentRangeNode node = ci.getNode(null);
		CloneDocumentRangeNode file = ci.getCloneFileEclipse().getNode();
		// Instances of one set in different files give equal nodes, while an instance of another
		// set does not.
		assertTrue(node.equals(instance(sets, 3, "B.java").getNode(null)));
		assertFalse(node.equals(instance(sets, 2, "A.java").getNode(null)));
		// A file node equals neither an instance node, nor another file's node, nor the instance
		// object itself.
		assertFalse(node.equals(file) || file.equals(instance(sets, 3, "B.java").getCloneFileEclipse().getNode()) || node.equals(ci));
		assertTrue(file.equals(file));
	}

	@Test
	public void publicCalls() throws Exception {
		CloneInstanceEclipse ci = instance(analyze(), 2, "B.java");
		Field key = CloneInstance.class.getDeclaredField("key");
		key.setAccessible(true);
		// The private key field, read by reflection, looks up the same instance.
		assertSame(ci, plugin.getCloneInstance(key.getInt(ci)));
		// An unknown key comes back unchanged.
		assertEquals("some.key", CloneAnalyzerPlugin.getResourceString("some.key"));
		// The plug-in directory is the absolute working directory with a trailing slash.
		assertEquals(new File("").getAbsolutePath() + "/", plugin.getPluginDir());
		plugin.setCompareCloneInstance(ci);
		assertSame(ci, plugin.getCompareCloneInstance());
	}

	@Test
	public void aHiddenViewIsShownAgain() throws Exception {
		List<MaxCloneSet> sets = analyze();
		view.hide();
		// Showing the view again creates a new view object, so findView must refresh the shared
		// fields for later tests.
		view.show();
		assertTrue(view != plugin.getTreeViewer());
		findView();
		assertEquals(sets.size(), tree.getTree().getItemCount());
	}
}
