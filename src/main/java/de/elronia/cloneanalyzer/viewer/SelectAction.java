package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Dispatches on a selection to the runSelected and runNoneSelected hooks, which do nothing here
 * and are meant for subclasses. Built either from a viewer, whose selection is read at run time,
 * or from one fixed clone instance.
 */
public class SelectAction extends Action {

    protected TreeViewer viewer = null;
    protected CloneInstanceEclipse ci = null;
    
    public SelectAction(TreeViewer viewer) {
        super();
        this.viewer = viewer;
    }
    
    public SelectAction(CloneInstanceEclipse ci) {
        super();
        this.ci = ci;
    }
    
    public void run() {
//      if viewer is action selects from the CloneTreeViewer
        if (viewer != null) {
            ISelection selection = viewer.getSelection();
            // Assumes a structured selection. Only the first element is used; an empty selection
            // gives null and so reaches runNoneSelected.
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj instanceof CloneInstanceEclipse) {
                runSelected((CloneInstanceEclipse) obj);
            } else if (obj instanceof MaxCloneSet) {
                runSelected((MaxCloneSet) obj);
            } else {
                runNoneSelected();
            }
        }
//      if ci is the selected clone instance
        else if (ci != null) {
            runSelected(ci);
        }
    }

    /**
     * Method that is called when a CloneInstance is selected
     *
     * @param selectedCloneInstance is the selected CloneInstance
     */
    public void runSelected(CloneInstanceEclipse selectedCloneInstance) {
        return;
    }
    
    /**
     * Method that is called when a MaxCloneSet is selected
     *
     * @param selectedMaxCloneSet is the selected MaxCloneSet
     */
    public void runSelected(MaxCloneSet selectedMaxCloneSet) {
        return;
    }
    
    /**
     * Method that is called when no CloneInstance is selected
     *
     */
    public void runNoneSelected() {
        return;
    }
    
}
