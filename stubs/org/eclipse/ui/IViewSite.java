// Stand-in for the Eclipse IDE: where a view lives in the page.
package org.eclipse.ui;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;

public interface IViewSite {

	IActionBars getActionBars();

	IWorkbenchPage getPage();

	void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider);
}
