/*
 * Shows the analyzer's clone sets and their clone instances in a workbench tree view, taking its
 * input from the plugin's data and ordering it through one shared CloneViewSorter.
 * createPartControl builds the viewer, then creates the actions, and only then puts those actions
 * into the context menu, pull-down menu and toolbar. It registers the view with the plugin and
 * with the workspace. Any workspace change switches the update action into a warning state, and
 * running that action starts the analyzer again. select lets other code, such as
 * SelectInTreeAction, expand a clone set and highlight one of its instances.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

public class CloneTreeViewer extends ViewPart implements IResourceChangeListener {

	private TreeViewer viewer;
	private DrillDownAdapter drillDownAdapter;

	/**
	 * These action fields stay null until makeActions runs, so the menu and toolbar code must run
	 * after it.
	 */
	private Action sortInstancesAction;
	private Action sortLengthAction;
	private Action sortMaxCoverageAction;
	private Action sortAvgCoverageAction;
	private Action updateAction;
	private Action doubleClickAction;
	private Action compareSelectAction;
	private Action compareDialogAction;
	private Action expandAllAction;
	private Action collapseAllAction;

	/**
	 * Each node's label is its toString, and every node gets the same generic element icon.
	 */
	class ViewLabelProvider extends LabelProvider {

		public String getText(Object obj) {
			return obj.toString();
		}

		public Image getImage(Object obj) {
			String imageKey = ISharedImages.IMG_OBJ_ELEMENT;
			return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
		}
	}

	/**
	 * The viewer and the four sort actions share this sorter; an action changes its selector and
	 * then refreshes the viewer so the new order is applied.
	 */
	private CloneViewSorter vs = new CloneViewSorter();

	/**
	 * Marks the status as up to date and re-reads the whole tree from the current input.
	 */
	public void myUpdate() {
		setUpToDateState();
		viewer.refresh();
	}

	/**
	 * Enabling the action makes the status button clickable, so clicking it reruns the analyzer.
	 */
	public void setChangedState() {
		updateAction.setEnabled(true);
		updateAction.setText("Status: changes occured, click for recommended update");
		updateAction.setToolTipText("Sources have been changed, Clone Information might be inconsistent, click for recommended update");
		updateAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_WARN_TSK));
	}

	/**
	 * The action is disabled because there is nothing to update.
	 */
	public void setUpToDateState() {
		updateAction.setEnabled(false);
		updateAction.setText("Status: up to date");
		updateAction.setToolTipText("Clone Information is up to date");
		updateAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));
	}

	/**
	 * The event is not inspected, so any post-change event in the workspace marks the clone data
	 * as changed, including edits to files that were never analyzed.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		setChangedState();
	}


	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// SWT.MULTI allows several nodes to be selected at once.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.addTreeListener(new CloneTreeViewerListener(viewer));
		drillDownAdapter = new DrillDownAdapter(viewer);
		viewer.setContentProvider(new CloneViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		// The sorter is set before the input, so the tree is already ordered the first time it
		// shows, by length (the sorter's default selector 2).
		viewer.setSorter(vs);
		viewer.setInput(CloneAnalyzerPlugin.getDefault().getData());
		// This must come before the hook and contribute calls, because they add the action fields
		// that this call creates.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();

		// Registering the view lets other code reach it through the plugin's getTreeViewer, as
		// SelectInTreeAction does.
		CloneAnalyzerPlugin.getDefault().setTreeViewer(this);
		// Only POST_CHANGE events are delivered. dispose removes the listener again.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * A separator splits the count and length sorts from the two coverage sorts.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(sortInstancesAction);
		manager.add(sortLengthAction);
		manager.add(new Separator());
		manager.add(sortMaxCoverageAction);
		manager.add(sortAvgCoverageAction);
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and then refilled by the listener below.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				CloneTreeViewer.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the site allows other plugins to contribute entries, which go
		// into the named "Additions" group.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void fillContextMenu(IMenuManager manager) {
		manager.add(doubleClickAction);

		manager.add(compareDialogAction);
		manager.add(new Separator("Additions"));
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(expandAllAction);
		manager.add(collapseAllAction);
		manager.add(new Separator());
		manager.add(sortInstancesAction);
		manager.add(sortLengthAction);
		manager.add(sortMaxCoverageAction);
		manager.add(sortAvgCoverageAction);
		manager.add(new Separator());
		// This last toolbar item carries the status text and icon set by setChangedState and
		// setUpToDateState.
		manager.add(updateAction);
	}

	private void makeActions() {

		compareDialogAction = new CloneComparisonDialogAction(viewer);

		// sort selectors: 1 = instances, 2 = length, 3 = max coverage, 4 = average coverage
		sortInstancesAction = new Action() {
			public void run() {
				// sortFor only stores the selector. The refresh is what re-sorts the tree.
				vs.sortFor(1);
				viewer.refresh();
			}
		};
		sortInstancesAction.setText("Sort for Instances");
		sortInstancesAction.setToolTipText("Sort for the number of instances");
		sortInstancesAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		sortLengthAction = new Action() {
			public void run() {
				vs.sortFor(2);
				viewer.refresh();
			}
		};
		sortLengthAction.setText("Sort for Length");
		sortLengthAction.setToolTipText("Sort for the length of the clone pattern");
		sortLengthAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		sortMaxCoverageAction = new Action() {
			public void run() {
				vs.sortFor(3);
				viewer.refresh();
			}
		};
		sortMaxCoverageAction.setText("Sort for maximal relative coverage");
		sortMaxCoverageAction.setToolTipText("Sort for the maximum percentage that the length of each cloneinstance makes up in relation to the total file length");
		sortMaxCoverageAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		sortAvgCoverageAction = new Action() {
			public void run() {
				vs.sortFor(4);
				viewer.refresh();
			}
		};
		sortAvgCoverageAction.setText("Sort for average relative coverage");
		sortAvgCoverageAction.setToolTipText("Sort for the average percentage over the length of each cloneinstance makes up in relation to the total file length");
		sortAvgCoverageAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		expandAllAction = new Action() {
			public void run() {
				viewer.expandAll();
			}
		};
		expandAllAction.setText("Expand all elements");
		expandAllAction.setToolTipText("Expand all elements");
		expandAllAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_FORWARD));

		collapseAllAction = new Action() {
			public void run() {
				viewer.collapseAll();
			}
		};
		collapseAllAction.setText("Collapse all elements");
		collapseAllAction.setToolTipText("Collapse all elements");
		collapseAllAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_UP));

		// The same action instance serves both the double-click listener and the first entry of
		// the context menu.
		doubleClickAction = new CloneDoubleClickAction(viewer);

		updateAction = new Action() {
			public void run() {
				CloneAnalyzerPlugin.getDefault().runAnalyzer();
			}
		};
		// Gives the update action its first text, tooltip and icon, and starts it disabled, so the
		// view opens reporting that it is up to date.
		setUpToDateState();
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// The event is ignored. The action was given the viewer when it was created.
				doubleClickAction.run();
			}
		});
	}

	private void showMessage(String message) {
		MessageDialog.openInformation(
				viewer.getControl().getShell(),
				"CloneTreeView",
				message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		// Unregisters the listener that createPartControl added, so the workspace stops notifying
		// the view once it is disposed.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	/**
	 * Selects the given clone instance in the tree view
	 */
	public void select(CloneInstance ci) {
		// The set is flagged for expansion and refreshed first, so that the instance's tree item
		// exists before it is expanded to and selected.
		MaxCloneSet cs = ci.getCloneSet();
		cs.setExpand();
		viewer.refresh(cs);
		
		viewer.setExpandedState(ci.getCloneSet(), true);
		// This refreshes only the instance itself; false means labels are not updated.
		viewer.refresh(ci, false);
		// Passing true scrolls the selected instance into view.
		viewer.setSelection(new StructuredSelection(ci), true);
	}

	public void hide() {
		this.getViewSite().getPage().hideView(this);
	}

	public void show() {
		try {
			// Opens or activates the view registered under this id. Any exception, for example a
			// failure to create the view, is printed, and nothing opens.
			this.getViewSite().getPage().showView("de.elronia.cloneanalyzer.viewer.CloneTreeViewer");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
