// Stand-in for the Eclipse IDE: the drill-down support of a tree; the host offers no drill-down commands.
package org.eclipse.ui.part;

import org.eclipse.jface.viewers.TreeViewer;

public class DrillDownAdapter {

	public DrillDownAdapter(TreeViewer viewer) {
	}
}
