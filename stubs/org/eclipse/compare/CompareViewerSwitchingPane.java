// Stand-in for the Eclipse IDE's compare framework: a pane that shows each input in the viewer that
// getViewer picks for it.
package org.eclipse.compare;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class CompareViewerSwitchingPane extends Composite {

	private Viewer viewer;

	public CompareViewerSwitchingPane(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	protected abstract Viewer getViewer(Viewer oldViewer, Object input);

	public void setInput(Object input) {
		Viewer newViewer = getViewer(viewer, input);
		if (viewer != null && viewer != newViewer)
			viewer.getControl().dispose();
		viewer = newViewer;
		viewer.setInput(input);
		layout(true, true);
	}
}
