// Stand-in for the Eclipse IDE: the workbench.
package org.eclipse.ui;

public interface IWorkbench {

	IWorkbenchWindow getActiveWorkbenchWindow();

	ISharedImages getSharedImages();
}
