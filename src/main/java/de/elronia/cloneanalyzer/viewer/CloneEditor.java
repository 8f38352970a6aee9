/*
 * A text editor that shows a clone file with a vertical ruler sized from that file, plus a ruler
 * context menu listing the clone instances on the clicked line. The clone file comes from the
 * static CloneFile.openingInstance at construction time, so it must be set before the editor is
 * created. The ruler is built in the constructor and later handed to the framework through
 * createVerticalRuler.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.annotation.CloneAnnotationAccessExt;
import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.reader.CloneFile;
import de.elronia.cloneanalyzer.reader.CloneFileEclipse;

import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextEditor;

public class CloneEditor extends TextEditor{

	protected IVerticalRuler vr;
	protected SourceViewer sv;
	/**
	 * Read once per editor, during field initialization and before the constructor body runs.
	 */
	protected CloneFileEclipse cf = (CloneFileEclipse)CloneFile.openingInstance;
	protected AnnotationRulerColumn arc;
	/**
	 * Constant used to initialize minimal rulerbar width.
	 */
	static final int MIN_RULERBAR_WIDTH = 20;
	
	/**
	 * Constant used to initialize maximal rulerbar width.
	 */
	static final int MAX_RULERBAR_WIDTH = 100;

	public CloneEditor(){
		int width;
		if (cf == null)
			width = MAX_RULERBAR_WIDTH;
		else
		{
			// Clamps the file's requested width to the range 20 to 100: 5 becomes 20, 60 stays 60,
			// 150 becomes 100. Without a clone file, the widest ruler is used.
			width = Math.min(Math.max(cf.getMaxRulerWidth(),MIN_RULERBAR_WIDTH), MAX_RULERBAR_WIDTH);
		}
		CloneAnnotationAccessExt caae = new CloneAnnotationAccessExt();
		vr = new VerticalRuler(width, caae);
	}
	
	public void setCloneFile(CloneFile cf)
	{
	}
	
	protected IVerticalRulerColumn createLineNumberRulerColumn() {
        return new LineNumberRulerColumn();
    }
	
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
	    this.sv = new SourceViewer(parent,ruler,styles);
	    return sv;
	}
	
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
	    // Uses the line of the last mouse click on the ruler, so the menu reflects where the user
	    // right-clicked.
	    int line = getVerticalRuler().getLineOfLastMouseButtonActivity();
	    showCloneContextMenu(menu,line);
	}
	
	protected void showCloneContextMenu(IMenuManager menu, int line)
	{
	    // A null list means no clone instances on that line, or no clone file, and the menu is then
	    // left empty.
	    LinkedList ll = cf == null ? null : cf.getCloneInstanceList(line);
	    // Drops the default ruler menu entries, so the menu holds only clone entries.
	    menu.removeAll();
	    if (ll!=null)
	    {
	        //Add a new menu entry for each element we found
	        MenuManager mm = null;
	        
	        Iterator it = ll.iterator();
	        while (it.hasNext()) {
	            CloneInstanceEclipse ci = (CloneInstanceEclipse)it.next();
	            String selected = "";
	            // An identity check marks the plugin's currently selected instance with a ">> "
	            // prefix.
	            if (ci == CloneAnalyzerPlugin.getDefault().getSelectedCloneInstance())
	                selected = ">> ";
	            mm = new MenuManager(selected + ci.toShortString(),
	                    ci.toShortString());
	            // Each submenu offers selecting the instance in the tree and opening the
	            // comparison dialog action for it.
	            mm.add(new SelectInTreeAction(ci));
                mm.add(new CloneComparisonDialogAction(ci));
                menu.add(mm);
	        }
	    }
	}
	
	protected IVerticalRuler createVerticalRuler() {
		return vr;
	}
	
	public void setAnnotationModel(IAnnotationModel model)
	{
		ISourceViewer sv = this.getSourceViewer();
		// Re-sets the current document together with the new model, which replaces the viewer's
		// annotation model.
		sv.setDocument(sv.getDocument(), model);
	}

    /*(non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        return true;
    }

	public boolean isSaveOnCloseNeeded() {
		return true;
	}
}
