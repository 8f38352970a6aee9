/*
 * A SelectAction labelled for showing a clone instance in the comparison dialog; both constructors
 * set its text through init. Running it on a selected instance only shows an information message
 * on the active workbench window's shell.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

public class CloneComparisonDialogAction extends SelectAction {

	public CloneComparisonDialogAction(TreeViewer viewer){
		super(viewer);
		init();
	}
	
	public CloneComparisonDialogAction(CloneInstanceEclipse ci){
		super(ci);
		init();
	}
	
	public void init() {
		setText("Show in ComparisonDialog");
		setToolTipText("Show in ComparisonDialog");
	}
	
	public void runSelected(CloneInstanceEclipse selectedCloneInstance) {
		MessageDialog.openInformation(PlatformUI.getWorkbench().
			      getActiveWorkbenchWindow().getShell(), "Function not supported", 
			      "This function is not supported yet, but will be available in future versions");
	}
}
