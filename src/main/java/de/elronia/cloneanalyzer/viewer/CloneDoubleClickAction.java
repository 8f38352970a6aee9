/*
 * A tree-selection action labelled "Show in Code". For a clone instance it opens the code in the
 * editor and records the instance in the plugin; for a max clone set it expands the set in the
 * tree.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.jface.viewers.TreeViewer;

public class CloneDoubleClickAction extends SelectAction {

	public CloneDoubleClickAction(TreeViewer viewer){
		super(viewer);
		setText("Show in Code");
		setToolTipText("Show in Code");
	}
	
	public void runSelected(CloneInstanceEclipse selectedCloneInstance) {
			// Opens the editor first, then clears any pending compare instance and makes this
			// instance the plugin's selected one.
			selectedCloneInstance.openInEditor();
			CloneAnalyzerPlugin.getDefault().setCompareCloneInstance(null);
			CloneAnalyzerPlugin.getDefault().setSelectedCloneInstance(selectedCloneInstance);
	}
	
	public void runSelected(MaxCloneSet selectedMaxCloneSet) {
		// Marks the set as expanded, then expands the tree viewer one level below it.
		selectedMaxCloneSet.setExpand();
		viewer.expandToLevel(selectedMaxCloneSet, 1);
	}
}
