// Stand-in for the Eclipse IDE: access to the running workbench.
package org.eclipse.ui;

import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {

	public static IWorkbench getWorkbench() {
		return Workbench.instance;
	}
}
