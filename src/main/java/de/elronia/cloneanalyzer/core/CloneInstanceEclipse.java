/*
 * Extends CloneInstance for the workbench. On creation the instance registers in the plugin's key
 * map and adds an annotation to its file's annotation model. It can also open itself selected in
 * an editor and lazily build one node for comparison views. All of these cast the clone file to
 * CloneFileEclipse.
 */
package de.elronia.cloneanalyzer.core;

import de.elronia.cloneanalyzer.annotation.CloneAnnotation;
import de.elronia.cloneanalyzer.reader.CloneFileEclipse;
import de.elronia.cloneanalyzer.viewer.CloneDocumentRangeNode;
import de.elronia.cloneanalyzer.viewer.CloneEditor;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;

/**
 * An instance of a Clone, with Eclipse specific methods.
 */
public class CloneInstanceEclipse extends CloneInstance {

	protected CloneDocumentRangeNode node;
	protected boolean nodeConstructed = false;

	public void setVisible() {
		super.setVisible();
		// Besides setting the flag, it registers the instance with its file.
		getCloneFileEclipse().registerCloneInstanceAPM(this);
	}
	
	public CloneInstanceEclipse(LineElement startLine, LineElement endLine) {
		super(startLine, endLine);
		// Without a plugin instance there is neither registration nor annotation, so the object
		// can be built outside the workbench.
		if (CloneAnalyzerPlugin.getDefault() != null) {
			CloneAnalyzerPlugin.getDefault().setCloneInstance(key, this);
			addAnnotation();
		}
	}

	public void addAnnotation() {
		// The annotation covers the same character span that openInEditor selects.
		Position pos = new Position(getStartCharacterPosition(), getCharacterLength());
		Annotation ann = new CloneAnnotation(this);
		IAnnotationModel model = getCloneFileEclipse().getAnnotationModel();
		model.addAnnotation(ann, pos);
	}

	public void openInEditor() {
		CloneEditor ce = getCloneFileEclipse().openEditor();
		ce.selectAndReveal(getStartCharacterPosition(), getCharacterLength());
	}

	protected CloneDocumentRangeNode constructNode(CloneDocumentRangeNode parent) {
		// The node is built only once; the parent passed to later calls is ignored.
		if (!nodeConstructed) {
			node = new CloneDocumentRangeNode(0, getCloneSet()
					.getIdentifierString(),
					getCloneFileEclipse().getDocument(), getStartCharacterPosition(),
					getCharacterLength(), parent, this.cloneFile, this);
			this.nodeConstructed = true;
		}
		return node;
	}

	
	public CloneDocumentRangeNode getNode(CloneDocumentRangeNode parent) {
		return constructNode(parent);
	}

	public CloneFileEclipse getCloneFileEclipse() {
		// Throws ClassCastException when the clone file isn't a CloneFileEclipse.
		return (CloneFileEclipse) cloneFile;
	}
	
}
