package de.elronia.cloneanalyzer.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * This Class will clear the view when a project is closed and
 * offers to re-run the analyzer after the sources changed.
 */
public class CloneResourceChangeReporter implements IResourceChangeListener {
	
	public void resourceChanged(IResourceChangeEvent event) {
		boolean processEvent = false;
		// On project close the data is cleared on a separate thread after a 100 ms pause; the view
		// refresh itself reaches the UI thread through asyncExec.
		if ((event.getType() == IResourceChangeEvent.PRE_CLOSE) && (event.getResource().getType() == IResource.PROJECT)) {
			Thread clearingThread = new Thread() {
				public void run() {
						this.setPriority(Thread.MAX_PRIORITY);

						try {
							sleep(100);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						CloneAnalyzerPlugin.getDefault().setDataUpdate(new CloneSetStructure());
					}//run
			};//Thread
			clearingThread.start();
		}//if
		else if (event.getType() == IResourceChangeEvent.POST_CHANGE && CloneAnalyzerPlugin.getDefault().isShowReminder()) {
			System.out.println("we got a post change");
			// The event can come on any thread; the question is asked on the UI thread.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					MessageBox m = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.OK | SWT.CANCEL);
					m.setText("Re-Analyzing recommended");
					m.setMessage("Sources have been modified, do you want to run the Analyzer?");
					int returnCode = m.open();
					if (returnCode == SWT.OK) 
						CloneAnalyzerPlugin.getDefault().runAnalyzer();
				}
			});
		}

	}//resourceChanged

}
