// Stand-in for the Eclipse IDE's compare framework: a range of a document, with child ranges.
package org.eclipse.compare.structuremergeviewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

public class DocumentRangeNode implements IStructureComparator {

	private final IDocument document;
	private final Position range;
	private final List<DocumentRangeNode> children = new ArrayList<>();

	/**
	 * Drops typeCode and id, and equals is identity, whereas Eclipse compares both.
	 */
	public DocumentRangeNode(int typeCode, String id, IDocument document, int start, int length) {
		this.document = document;
		range = new Position(start, length);
	}

	public void addChild(DocumentRangeNode node) {
		children.add(node);
	}

	public Object[] getChildren() {
		return children.toArray();
	}

	public IDocument getDocument() {
		return document;
	}

	public Position getRange() {
		return range;
	}
}
