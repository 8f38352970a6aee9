// Stand-in for the Eclipse IDE: the page of a window, with its views and editors.
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.ViewPart;

public interface IWorkbenchPage {

	/** Creates the view registered under the id once, then shows it; an unknown id throws. */
	ViewPart showView(String viewId);

	void hideView(ViewPart view);

	/** Creates the editor registered under the id for the file, or shows the one open on it. */
	TextEditor openEditor(IFile input, String editorId);

	boolean closeAllEditors(boolean save);
}
