// Stand-in for the Eclipse IDE's compare framework: a difference that holds others.
package org.eclipse.compare.structuremergeviewer;

import java.util.ArrayList;
import java.util.List;

public class DiffContainer {

	private final List<DiffContainer> children = new ArrayList<>();

	public DiffContainer(DiffContainer parent, int kind) {
	}

	public void add(DiffContainer child) {
		children.add(child);
	}
}
