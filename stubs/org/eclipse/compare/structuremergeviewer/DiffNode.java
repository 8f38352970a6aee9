// Stand-in for the Eclipse IDE's compare framework: a difference between a left and a right element.
package org.eclipse.compare.structuremergeviewer;

import org.eclipse.compare.ITypedElement;

public class DiffNode extends DiffContainer {

	private final ITypedElement left;
	private final ITypedElement right;

	public DiffNode(int kind, ITypedElement ancestor, ITypedElement left, ITypedElement right) {
		this(null, kind, ancestor, left, right);
	}

	public DiffNode(DiffContainer parent, int kind, ITypedElement ancestor, ITypedElement left, ITypedElement right) {
		super(parent, kind);
		this.left = left;
		this.right = right;
	}

	public ITypedElement getLeft() {
		return left;
	}

	public ITypedElement getRight() {
		return right;
	}
}
