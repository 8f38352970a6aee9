/*
 * A SourceViewer whose two-argument setDocument does nothing, so calls to it leave the viewer's
 * document and annotation model unchanged; the constructor simply passes its arguments through.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

public class CloneSourceViewer extends SourceViewer{
	public CloneSourceViewer(Composite parent, IVerticalRuler ruler, int styles)
	{
		super(parent,ruler,styles);
	}
	
	public void setDocument(IDocument doc, IAnnotationModel model)
	{
		// Intentionally ignores the given document and model
	}
}
