/*
 * Holds the plugin's shared state (the current clone-set structure, configuration, tree viewer,
 * selected and compare instances, and a key-to-instance map) and drives an analysis run. startup
 * loads the resource bundle, configuration, map, shell and logger, then registers the resource
 * change listener. runAnalyzer closes the editors and runs MyRunnableWithProgress in a progress
 * dialog. That runnable reads the projects, builds the clone sets, optionally computes annotation
 * positions and hands the result to setData on the UI thread. update then shows and refreshes the
 * tree view asynchronously. The constructor must set the static instance first, because startup
 * and CloneInstanceEclipse reach the plugin through getDefault.
 */
package de.elronia.cloneanalyzer.core;

import de.elronia.cloneanalyzer.analyzer.CloneInstanceFactory;
import de.elronia.cloneanalyzer.analyzer.IAnalyzer;
import de.elronia.cloneanalyzer.analyzer.IterativeAnalyzer;
import de.elronia.cloneanalyzer.annotation.AnnotationManager;
import de.elronia.cloneanalyzer.config.IConfig;
import de.elronia.cloneanalyzer.config.PluginConfig;
import de.elronia.cloneanalyzer.exceptions.CloneException;
import de.elronia.cloneanalyzer.reader.ProjectLineElementReader;
import de.elronia.cloneanalyzer.util.EclipseUtil;
import de.elronia.cloneanalyzer.util.FileConsoleLogger;
import de.elronia.cloneanalyzer.util.IntTreeMap;
import de.elronia.cloneanalyzer.util.TimeLogger;
import de.elronia.cloneanalyzer.viewer.CloneTreeViewer;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class CloneAnalyzerPlugin extends AbstractUIPlugin  {

	/**
	 * the instance if this plugin class
	 */
	private static CloneAnalyzerPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;
	/**
	 * Current clone sets; setDataSilent replaces this object as a whole, while open reads a file
	 * into it and so adds to the sets it already has.
	 */
	private CloneSetStructure data;
	private CloneTreeViewer treeViewer;
	private IConfig config;
	private Shell shell;
	private IWorkbenchWindow wbw;
	private CloneInstance selectedCloneInstance;
	private CloneInstance compareCloneInstance;
	/**
	 * setData asks before showing a structure with more than this many sets: 1001 sets prompt,
	 * 1000 do not.
	 */
	private static final int SHOW_THRESHOLD = 1000;
	private FileConsoleLogger logger;
	/**
	 * Key-to-instance lookup, filled by each CloneInstanceEclipse constructor with the key from
	 * CloneInstance's counter.
	 */
	private IntTreeMap map;
	/**
	 * While true, CloneResourceChangeReporter answers POST_CHANGE events by offering to re-run the
	 * analyzer.
	 */
	private boolean showReminder = false;
	/**
	 * The constructor.
	 */
	public CloneAnalyzerPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// Set before anything else, so getDefault works inside startup (the log path) and in
		// instance constructors.
		plugin = this;
		new Updater();		
	}

	
	/**
	 * This method is called upon plug-in activation
	 */
	public void startup() throws CoreException {
		super.startup();		
		try {
			// A missing bundle leaves resourceBundle null, and getResourceString then returns the
			// key unchanged.
			resourceBundle= ResourceBundle.getBundle("CloneAnalyzer.CloneAnalyzerPluginResources");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		
		data = new CloneSetStructure();
		
		try {
			config = PluginConfig.getStdInstance();
		}
		catch (CloneException e) {
			// When loading fails, config keeps its initial null until setConfig is called.
			EclipseUtil.warning("There is a problem with the configuration, the plugin will not be usable until changed." + e.getMessage());
		}
		map = new IntTreeMap();

		wbw = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The shell is the parent for the progress dialog and for the large-result question in
		// setData.
		shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The log file lives in the plugin's state location, e.g. "<state>/cloneanalyzer.log".
		logger = new FileConsoleLogger("CloneAnalyzerLogger", getDefault().getStateLocation().toString() + "/" + "cloneanalyzer.log");

		IResourceChangeListener listener = new CloneResourceChangeReporter();
		// PRE_CLOSE lets the listener clear the view when a project closes; POST_CHANGE drives the
		// re-analysis reminder.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.POST_CHANGE);

	}

	/**
	 * Returns the shared instance.
	 * @return the Singleton instance
	 */
	public static CloneAnalyzerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 * @param key
	 * @return The localization
	 */
	public static String getResourceString(String key) {
		// Falls back to the key itself when there is no bundle or the key is absent, so callers
		// always get a non-null string for a non-null key.
		ResourceBundle bundle= getDefault().getResourceBundle();
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 * @return The resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public CloneSetStructure getData() {
		return data;
	}

	/**
	 * Sizes above SHOW_THRESHOLD need the user's OK; on Cancel the previous data stays. Example:
	 * 1500 sets show a dialog, 800 sets are stored directly. The viewer isn't refreshed here;
	 * runAnalyzer calls update afterwards.
	 */
	public void setData(CloneSetStructure cloneSetStructure, Shell shell) {
		boolean showData = false;
		if (cloneSetStructure.getSize() > SHOW_THRESHOLD) {
			MessageBox m = new MessageBox(shell, SWT.OK | SWT.CANCEL);
			m.setText("Large number of CloneSets found");
			m.setMessage("A number of CloneSets > " + Integer.toString(SHOW_THRESHOLD) + " was found. Constructing the GUI components might take a while. Continue anyway?");
			int returnCode = m.open();
			if (returnCode == SWT.OK) 
				showData = true;
		}
		else
			showData = true;
		if (showData) {
			setDataSilent(cloneSetStructure);
		}
	}

	protected void setDataSilent(CloneSetStructure cloneSetStructure) 
	{
		this.data = cloneSetStructure;
	}

	/**
	 * Used when a project closes: an empty structure is installed and the view is refreshed.
	 */
	protected void setDataUpdate(CloneSetStructure cloneSetStructure) 
	{
		setDataSilent(cloneSetStructure);
		update();
	}	

	
	/**
	 * Runs asynchronously on the UI thread: it opens or activates the tree view by its id, then
	 * calls myUpdate. It relies on treeViewer having been set through setTreeViewer by the time
	 * the runnable executes.
	 */
	public void update() {
		
		Runnable r = new Runnable() {
		
			public void run() {
				IWorkbenchPage wp = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
					wp.showView("de.elronia.cloneanalyzer.viewer.CloneTreeViewer");
				}
				catch (Exception e) {
					e.printStackTrace();
				}//catch
				treeViewer.myUpdate();
			}//run
		};
		Display.getDefault().asyncExec(r);
	}//update


	public IConfig getConfig() {
		return config;
	}

	public void setConfig(IConfig config) {
		this.config = config;
		// The new configuration is stored straight away, so it is persisted before any further run
		// uses it.
		this.config.storeInstance();
	}

	public void prepareUI() {
		//clean-up on edit-decorations
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(). closeAllEditors(true);
	}

	/**
	 * Runs the analysis as a monitored task, with a cancel check before each phase: reading,
	 * analyzing, annotation positions and feeding the view.
	 */
	public class MyRunnableWithProgress implements IRunnableWithProgress {

		Shell mshell;
		
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			// Captures the plugin's shell so the UI-thread runnable below can pass it to setData.
			mshell = shell;
			TimeLogger tl = new TimeLogger();
			// Cancellation is only noticed at phase boundaries here and wherever the reader and
			// analyzer themselves poll this dispatcher.
			ICancelDispatcher cancel = new MonitorCancelDispatcher(monitor);
			try {
				config.updateCommentFile();
			} catch (CloneException e) {
				// Turning the failure into an InterruptedException makes runAnalyzer show the
				// message followed by "aborted operation!".
				throw new InterruptedException(e.getMessage());
			}//catch
			// The factory yields Eclipse instances, each of which registers itself in the plugin
			// map and adds its editor annotation as it is built.
			IAnalyzer analyzer = new IterativeAnalyzer(config, new CloneInstanceFactory() {
				public CloneInstance newInstance(LineElement start, LineElement end) { return new CloneInstanceEclipse(start, end); }
			});
			LineElement lastLineElement = null;
			ProjectLineElementReader reader = null;
			Hashtable ht = null;
			AnnotationManager am = null;
			CloneSetStructure css = null;
			logger.info(config.toString());
			if (! cancel.isCanceled()) {
				if (monitor != null) {
					tl.log("Start");
					// The task is declared as 4 units; worked(1) is reached four times when
					// calcAtOnce is set, and three times otherwise.
					monitor.beginTask("reading files of current projects...", 4);
				}
				reader = new ProjectLineElementReader();
				logger.info("reading started...");
				try {
					lastLineElement = reader.read(config, cancel);
				} catch (CloneException e) {
					throw new InterruptedException(e.getMessage());
				}//catch
				logger.info("...reading completed.");
				ht = reader.getHashtable();
				logger.info("got Hashtable.");
				System.gc();
				logger.info("performed gc.");
				if (lastLineElement == null) {
					logger.info("lastLineElement == null");
					// Nothing was read, so the run ends without setData and the old data stays.
					return;
				}//if
			}//if
			if (! cancel.isCanceled()) {
				logger.info("not canceled before analyzing.");
				if (monitor != null) {
					tl.log("Reading files");
					monitor.worked(1);
					monitor.setTaskName("analyzing files for clones...");
				}//if
				logger.info("analyzing started.");
				// Builds the clone sets backwards from the last line element, using the reader's
				// hash table to find repeated lines.
				css = analyzer.buildCloneSetStructure(lastLineElement, ht, cancel);
				logger.info("analyzing completed.");
				StringBuffer buf = new StringBuffer();
				buf.append("\n--------------------------------------------------------\n");
				buf.append("LOC (total) processed: " + Integer.toString(reader.getGlobalTotalLineCount()) + "\n");
				buf.append("LOC (significant) processed: " + Integer.toString(reader.getGlobalLineCount()) + "\n");
				buf.append("No of Files: " + Integer.toString(reader.getCloneFileList().size()) + "\n");
				buf.append("CloneSets found: " + Integer.toString(css.getSize()));
				logger.info(buf.toString());
				System.gc();
			}//if
			// Annotation positions are only computed during the run when the configuration asks
			// for it.
			if (! cancel.isCanceled() && config.getCalcAtOnce()) {
				if (monitor != null) {
					tl.log("IterativeAnalyzer");
					monitor.worked(1);
					monitor.setTaskName("calculating positions of annotations...");
				}//if
				am = new AnnotationManager(reader.getCloneFileList());
				am.calc();
				System.gc();
			}//if
			if (! cancel.isCanceled()) {
				if (monitor != null) {
					tl.log("AnnotationCalculation");
					monitor.worked(1);
					monitor.setTaskName("feeding elements into CloneTreeView...");
				}
				// setData may ask the user, so it runs on the UI thread.
				final CloneSetStructure result = css;
				// syncExec makes the worker wait until setData, and any dialog it opens, has
				// finished before the progress is advanced.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						setData(result, mshell);
					}
				});
				if (monitor != null) {
					tl.log("Feeding CloneTreeView");
					monitor.worked(1);
					logger.info(tl.print());
				}
				System.gc();
			}
		}//run
		
	}

	/**
	 * Runs the analysis forked and cancelable. On success it refreshes the view; either exception
	 * kind ends in a warning dialog.
	 */
	public void runAnalyzer() {
		try { 
			prepareUI();
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
			IRunnableWithProgress op = new MyRunnableWithProgress();
			pmd.run(true, true, op);
			// Called even when the user declined a large result in setData; the view is then
			// refreshed with the unchanged data.
			this.update();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
			EclipseUtil.warning(e.getTargetException() + "\naborted operation!");
		}
		catch (InterruptedException e) {
			EclipseUtil.warning(e.getMessage() + "\naborted operation!");
		}
	}

	public CloneTreeViewer getTreeViewer() {
		return treeViewer;
	}

	public void setTreeViewer(CloneTreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/**
	 * readFile adds the file's sets to the existing structure, so opening merges with the current
	 * data rather than replacing it.
	 */
	public void open(String fileName) {
		data.readFile(fileName);
		update();
	}

	public void save(String fileName) {
		System.out.println("saving");
		// Writes the text from CloneSetStructure.getOutput, which readFile can parse back.
		data.writeFile(fileName);
	}

	
	public CloneInstance getCompareCloneInstance() {
		return compareCloneInstance;
	}

	public CloneInstance getSelectedCloneInstance() {
		return selectedCloneInstance;
	}

	public void setCompareCloneInstance(CloneInstance instance) {
		compareCloneInstance = instance;
	}

	public void setSelectedCloneInstance(CloneInstance instance) {
		selectedCloneInstance = instance;
	}


	public CloneInstance getCloneInstance(int key) {
		// Looks up the instance that registered itself under this key in its constructor.
		return (CloneInstance) map.get(key);
	}


	public void setCloneInstance(int key, CloneInstance ci) {
		map.put(key, ci);
	}

	public void toggleReminder() {
		// Each call flips the flag, so two calls restore the original state.
		showReminder = !showReminder;
	}
	
	public boolean isShowReminder() {
		return showReminder;
	}
	
	/**
	 * returns the path to the plugin directory
	 * it is a bundle path
	 */
	public String getPluginDir() {
		String location = this.getBundle().getLocation();
		// Drops everything up to and including the '@', e.g. "update@plugins/x/" becomes
		// "plugins/x/".
		location=location.substring(location.indexOf("@")+1,location.length());
		System.out.println(location);
		return location;
	}
	
}
