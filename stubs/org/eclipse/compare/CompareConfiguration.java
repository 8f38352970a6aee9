// Stand-in for the Eclipse IDE's compare framework: the labels of the two sides; texts are always read-only here.
package org.eclipse.compare;

public class CompareConfiguration {

	String leftLabel = "";
	String rightLabel = "";

	public void setLeftEditable(boolean editable) {
	}

	public void setRightEditable(boolean editable) {
	}

	public void setLeftLabel(String label) {
		leftLabel = label;
	}

	public void setRightLabel(String label) {
		rightLabel = label;
	}
}
