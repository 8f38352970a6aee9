/*
 * A TreeViewer whose public addTreeListener(TreeListener) attaches the listener directly to its
 * own tree control through the inherited protected overload.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;

public class MyTreeViewer extends TreeViewer {

	public MyTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.TreeViewer#addTreeListener(org.eclipse.swt.events.TreeListener)
	 */
	public void addTreeListener(TreeListener listener) {
		super.addTreeListener(getControl(), listener);
	}

}
