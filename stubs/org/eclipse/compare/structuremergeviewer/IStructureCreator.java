// Stand-in for the Eclipse IDE's compare framework: builds the structure of an input.
package org.eclipse.compare.structuremergeviewer;

public interface IStructureCreator {

	IStructureComparator locate(Object path, Object input);
}
