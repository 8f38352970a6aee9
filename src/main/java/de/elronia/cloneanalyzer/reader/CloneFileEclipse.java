package de.elronia.cloneanalyzer.reader;

import de.elronia.cloneanalyzer.annotation.AnnotationManager;
import de.elronia.cloneanalyzer.annotation.CloneAnnotation;
import de.elronia.cloneanalyzer.annotation.CloneAnnotationAccessExt;
import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.viewer.CloneDocumentRangeNode;
import de.elronia.cloneanalyzer.viewer.CloneEditor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.PlatformUI;

/**
 * A file of the workspace with its text, the annotations of its clone instances and the instances
 * that are visible in the tree.
 */
public class CloneFileEclipse extends CloneFile {

	protected IFile iFile;
	protected IDocument document;
	protected AnnotationModel annotationModel = new AnnotationModel();
	protected LinkedList visibleInstances = new LinkedList();
	protected CloneDocumentRangeNode node;

	public CloneFileEclipse(IFile iFile) throws IOException {
		super(iFile.getLocation().toFile());
		this.iFile = iFile;
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		document = new Document(text);
		// The empty line after a final line delimiter is not counted.
		lineNumber = document.getNumberOfLines() - (text.isEmpty() || text.endsWith("\n") || text.endsWith("\r") ? 1 : 0);
	}

	public IFile getIFile() {
		return iFile;
	}

	public IDocument getDocument() {
		return document;
	}

	/**
	 * Holds a CloneAnnotation for each clone instance of this file.
	 */
	public IAnnotationModel getAnnotationModel() {
		return annotationModel;
	}

	/**
	 * The clone instances of this file, ordered by their lines.
	 */
	public ArrayList getCloneInstances() {
		ArrayList list = new ArrayList();
		for (Iterator it = annotationModel.getAnnotationIterator(); it.hasNext();)
			list.add(((CloneAnnotation) it.next()).getCloneInstance());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				CloneInstanceEclipse ci1 = (CloneInstanceEclipse) o1;
				CloneInstanceEclipse ci2 = (CloneInstanceEclipse) o2;
				int diff = ci1.getStartLine().getLineNumber() - ci2.getStartLine().getLineNumber();
				return diff != 0 ? diff : ci1.getEndLine().getLineNumber() - ci2.getEndLine().getLineNumber();
			}
		});
		return list;
	}

	/**
	 * Opens this file in the CloneEditor, with the lanes of its instances calculated unless that
	 * was done for all files at once.
	 */
	public CloneEditor openEditor() {
		if (!CloneAnalyzerPlugin.getDefault().getConfig().getCalcAtOnce())
			new AnnotationManager(Collections.singletonList(this)).calc();
		openingInstance = this;
		CloneEditor editor = (CloneEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(iFile, "de.elronia.cloneanalyzer.viewer.CloneEditor");
		editor.setAnnotationModel(annotationModel);
		return editor;
	}

	public void registerCloneInstanceAPM(CloneInstanceEclipse ci) {
		if (!visibleInstances.contains(ci))
			visibleInstances.add(ci);
	}

	/**
	 * The visible instances that cover the given 0-based line, or null when there are none.
	 */
	public LinkedList getCloneInstanceList(int rulerLine) {
		LinkedList list = new LinkedList();
		for (Iterator it = visibleInstances.iterator(); it.hasNext();) {
			CloneInstanceEclipse ci = (CloneInstanceEclipse) it.next();
			if (ci.getStartLine().getLineNumber() <= rulerLine + 1 && rulerLine + 1 <= ci.getEndLine().getLineNumber())
				list.add(ci);
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * The width that the lanes of this file's instances take in the ruler.
	 */
	public int getMaxRulerWidth() {
		int lanes = 0;
		for (Iterator it = getCloneInstances().iterator(); it.hasNext();)
			lanes = Math.max(lanes, ((CloneInstanceEclipse) it.next()).getAnnotationPosition() + 1);
		return lanes * CloneAnnotationAccessExt.LANE_WIDTH;
	}

	/**
	 * A node over the whole document whose children are the nodes of its instances, in line order.
	 */
	public CloneDocumentRangeNode getNode() {
		if (node == null) {
			node = new CloneDocumentRangeNode(0, toString(), document, 0, document.getLength(), null, this, null);
			for (Iterator it = getCloneInstances().iterator(); it.hasNext();)
				node.addChild(((CloneInstanceEclipse) it.next()).getNode(node));
		}
		return node;
	}

}
