/*
 * Listens for expansions in the clone tree and lets an expanded clone set mark its instances
 * visible; other elements change nothing.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * A set expanded in the tree makes its instances visible.
 */
public class CloneTreeViewerListener implements ITreeViewerListener {

	protected TreeViewer viewer;

	public CloneTreeViewerListener(TreeViewer viewer) {
		this.viewer = viewer;
	}

	public void treeExpanded(TreeExpansionEvent event) {
		if (event.getElement() instanceof MaxCloneSet)
			((MaxCloneSet) event.getElement()).setExpand();
	}

	/**
	 * Collapsing changes nothing, so the instances stay visible.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
	}

}
