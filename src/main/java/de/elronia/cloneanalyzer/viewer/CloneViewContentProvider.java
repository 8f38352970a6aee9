package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The clone sets at the top, their instances below them.
 */
public class CloneViewContentProvider implements ITreeContentProvider {

	/**
	 * Reads the plugin's current data: setData replaces it after the view took its input.
	 */
	public Object[] getElements(Object input) {
		return CloneAnalyzerPlugin.getDefault().getData().getArray();
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof MaxCloneSet)
			return ((MaxCloneSet) parent).getArray();
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof CloneInstance)
			return ((CloneInstance) element).getCloneSet();
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof MaxCloneSet;
	}

}
