/*
 * Shows a warning or an information dialog titled CloneAnalyzer over the active workbench window,
 * and returns once the user closes it.
 */
package de.elronia.cloneanalyzer.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Dialogs on the shell of the active workbench window.
 */
public class EclipseUtil {

	public static void warning(String message) {
		MessageDialog.openWarning(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "CloneAnalyzer", message);
	}

	public static void message(String message) {
		MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "CloneAnalyzer", message);
	}

}
