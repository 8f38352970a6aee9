// Stand-in for the Eclipse IDE's compare framework: the kinds of difference, and the hook that compares contents.
package org.eclipse.compare.structuremergeviewer;

public class Differencer {

	public static final int CHANGE = 3;
	public static final int CONFLICTING = 12;

	protected boolean contentsEqual(Object input1, Object input2) {
		return input1.equals(input2);
	}
}
