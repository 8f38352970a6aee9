/*
 * A menu action bound to one clone instance. When run, it stores the instance as the plugin's
 * selected one, selects it in the registered clone tree view, and then opens it in an editor.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;

import org.eclipse.jface.action.Action;

public class SelectInTreeAction extends Action {

	protected CloneInstanceEclipse ci;

	public SelectInTreeAction(CloneInstanceEclipse ci) {
		super();
		this.ci = ci;
		this.setText("Show in CloneTreeView");
	}

	public void run() {
		CloneAnalyzerPlugin.getDefault().setSelectedCloneInstance(ci);
		CloneAnalyzerPlugin.getDefault().getTreeViewer().select(ci);
		ci.openInEditor();
	}

}
