// Stand-in for the Eclipse IDE: a view's pull-down menu and tool bar.
package org.eclipse.ui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;

public interface IActionBars {

	IMenuManager getMenuManager();

	IToolBarManager getToolBarManager();
}
