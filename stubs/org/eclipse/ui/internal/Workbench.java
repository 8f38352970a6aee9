// Stand-in for the Eclipse IDE: the host's one window with its page (editor area above, view area
// below), its menu of the host's own commands, and the shared images.
package org.eclipse.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Element;

public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage, ISharedImages {

	public static Workbench instance;

	private final Map<String, Element> registry;
	private final Workspace workspace;
	private final Shell shell;
	private final CTabFolder editorArea;
	private final CTabFolder viewArea;
	private final MenuManager menuBar = new MenuManager();
	private final Map<String, CTabItem> views = new HashMap<>();
	private final Map<String, CTabItem> editors = new HashMap<>();
	private final Map<String, Image> images = new HashMap<>();

	/** registry: the views and editors of plugin.xml by their ids. */
	public Workbench(Map<String, Element> registry, Workspace workspace) {
		instance = this;
		this.registry = registry;
		this.workspace = workspace;
		shell = new Shell(Display.getDefault());
		shell.setText("Eclipse IDE stand-in");
		shell.setLayout(new FillLayout());
		SashForm areas = new SashForm(shell, SWT.VERTICAL);
		editorArea = new CTabFolder(areas, SWT.BORDER);
		viewArea = new CTabFolder(areas, SWT.BORDER);
		areas.setWeights(60, 40);
		MenuManager file = new MenuManager("&File");
		file.setRemoveAllWhenShown(true);
		file.addMenuListener(this::fillFileMenu);
		menuBar.add(file);
		shell.setMenuBar(menuBar.createMenuBar((Decorations) shell));
		shell.setSize(1000, 750);
		shell.open();
	}

	/** The host's own commands: Refresh, and Close Project for each open project. */
	private void fillFileMenu(IMenuManager menu) {
		menu.add(new Action("&Refresh") {
			public void run() {
				workspace.refresh();
			}
		});
		for (IProject project : workspace.getRoot().getProjects())
			if (project.isOpen())
				menu.add(new Action("Close Project " + project.getName()) {
					public void run() {
						workspace.close(project);
					}
				});
	}

	/**
	 * Never null here, whereas Eclipse's workbench gives null for the active window when called
	 * off the UI thread or when no window is active.
	 */
	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	public ISharedImages getSharedImages() {
		return this;
	}

	public Shell getShell() {
		return shell;
	}

	public IWorkbenchPage getActivePage() {
		return this;
	}

	private Object create(String id) {
		Element element = registry.get(id);
		// An unregistered id ends in IllegalArgumentException here, where Eclipse's showView
		// throws the checked PartInitException instead.
		if (element == null)
			throw new IllegalArgumentException("Nothing is registered as " + id);
		try {
			return Class.forName(element.getAttribute("class")).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public ViewPart showView(String viewId) {
		CTabItem item = views.get(viewId);
		if (item == null) {
			ViewPart view = (ViewPart) create(viewId);
			Site site = new Site(registry.get(viewId).getAttribute("name"));
			item = new CTabItem(viewArea, SWT.NONE);
			item.setText(site.menu.getMenuText());
			Composite pane = new Composite(viewArea, SWT.NONE);
			pane.setLayout(new GridLayout());
			site.toolBar.createControl(pane);
			Composite content = new Composite(pane, SWT.NONE);
			content.setLayout(new FillLayout());
			content.setLayoutData(new GridData(GridData.FILL_BOTH));
			view.init(site);
			view.createPartControl(content);
			site.toolBar.update(true);
			menuBar.add(site.menu);
			menuBar.updateAll(true);
			item.setControl(pane);
			item.setData(view);
			views.put(viewId, item);
		}
		viewArea.setSelection(item);
		((ViewPart) item.getData()).setFocus();
		return (ViewPart) item.getData();
	}

	public void hideView(ViewPart view) {
		views.values().removeIf(item -> {
			if (item.getData() != view)
				return false;
			menuBar.remove(((Site) view.getViewSite()).menu);
			menuBar.updateAll(true);
			item.getControl().dispose();
			item.dispose();
			view.dispose();
			return true;
		});
	}

	public TextEditor openEditor(IFile input, String editorId) {
		String key = input.getLocation().toString();
		CTabItem item = editors.get(key);
		if (item == null) {
			TextEditor editor = (TextEditor) create(editorId);
			CTabItem tab = new CTabItem(editorArea, SWT.CLOSE);
			tab.setText(input.getName());
			Composite pane = new Composite(editorArea, SWT.NONE);
			pane.setLayout(new FillLayout());
			editor.createPartControl(pane, input);
			tab.setControl(pane);
			tab.setData(editor);
			tab.addDisposeListener(e -> {
				pane.dispose();
				editors.remove(key);
			});
			editors.put(key, item = tab);
		}
		editorArea.setSelection(item);
		return (TextEditor) item.getData();
	}

	/** Saves the editors whose text was changed, which is a workspace change, and closes all. */
	public boolean closeAllEditors(boolean save) {
		// Unlike Eclipse's page, which asks the user before saving and returns false when closing
		// is cancelled, this saves dirty editors without a prompt and always returns true.
		boolean saved = false;
		for (CTabItem item : editorArea.getItems()) {
			TextEditor editor = (TextEditor) item.getData();
			if (save && editor.isSaveOnCloseNeeded() && editor.isDirty()) {
				editor.doSave();
				saved = true;
			}
			item.dispose();
		}
		if (saved)
			workspace.refresh();
		return true;
	}

	/** Plain images: a coloured dot for elements, warnings and information, none for the rest. */
	public Image getImage(String symbolicName) {
		// Eclipse has an icon for each name it defines, IMG_TOOL_UP and IMG_TOOL_FORWARD included;
		// here those two give null and the other three get a drawn dot rather than the workbench's
		// icons.
		int color = symbolicName.equals(IMG_OBJS_WARN_TSK) ? SWT.COLOR_DARK_YELLOW
				: symbolicName.equals(IMG_OBJS_INFO_TSK) ? SWT.COLOR_BLUE
				: symbolicName.equals(IMG_OBJ_ELEMENT) ? SWT.COLOR_DARK_GREEN : -1;
		if (color < 0)
			return null;
		return images.computeIfAbsent(symbolicName, name -> {
			Image image = new Image(shell.getDisplay(), 16, 16);
			GC gc = new GC(image);
			gc.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.fillRectangle(0, 0, 16, 16);
			gc.setBackground(shell.getDisplay().getSystemColor(color));
			gc.fillOval(3, 3, 10, 10);
			gc.dispose();
			return image;
		});
	}

	public ImageDescriptor getImageDescriptor(String symbolicName) {
		Image image = getImage(symbolicName);
		return image == null ? null : ImageDescriptor.createFromImage(image);
	}

	/** A view's place: its tool bar above it, its pull-down menu in the window's menu bar. */
	private class Site implements IViewSite, IActionBars {

		final MenuManager menu;
		final ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);

		Site(String name) {
			menu = new MenuManager(name);
		}

		public IActionBars getActionBars() {
			return this;
		}

		public IWorkbenchPage getPage() {
			return Workbench.this;
		}

		/** No other plug-in contributes to menus here. */
		public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider) {
		}

		public IMenuManager getMenuManager() {
			return menu;
		}

		public IToolBarManager getToolBarManager() {
			return toolBar;
		}
	}
}
