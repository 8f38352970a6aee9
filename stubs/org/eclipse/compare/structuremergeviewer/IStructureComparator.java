// Stand-in for the Eclipse IDE's compare framework: an element with children.
package org.eclipse.compare.structuremergeviewer;

public interface IStructureComparator {

	Object[] getChildren();

	boolean equals(Object other);
}
