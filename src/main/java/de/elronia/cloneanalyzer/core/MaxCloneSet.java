/*
 * Groups the clone instances of one set under a number, with each instance pointing back to the
 * set, and reports figures over them for the tree and for a comma-separated line.
 */
package de.elronia.cloneanalyzer.core;

import java.util.ArrayList;

/**
 * A clone set: the instances of one maximal run of equal significant lines.
 */
public class MaxCloneSet {

	protected int number;
	protected ArrayList instances = new ArrayList();

	public MaxCloneSet(int number) {
		this.number = number;
	}

	public void add(CloneInstance ci) {
		// Gives the instance this set, which the tree's content provider asks for as the
		// instance's parent.
		ci.setCloneSet(this);
		instances.add(ci);
	}

	public Object[] getArray() {
		return instances.toArray();
	}

	public Object[] getArrayExcept(CloneInstance ci) {
		ArrayList others = new ArrayList(instances);
		// Removes only the first element equal to ci; when ci isn't in the set, every instance is
		// returned.
		others.remove(ci);
		return others.toArray();
	}

	public int getInstanceNumber() {
		return instances.size();
	}

	/**
	 * The number of significant lines of the pattern.
	 */
	public int getLength() {
		return ((CloneInstance) instances.get(0)).getMuster(getInstanceNumber()).length();
	}

	public double getMaxCoverage() {
		double max = 0;
		for (int i = 0; i < instances.size(); i++)
			max = Math.max(max, ((CloneInstance) instances.get(i)).getRelativeCoverage());
		return max;
	}

	public double getAvgCoverage() {
		double sum = 0;
		for (int i = 0; i < instances.size(); i++)
			sum += ((CloneInstance) instances.get(i)).getRelativeCoverage();
		return sum / instances.size();
	}

	public String getIdentifierString() {
		return "CloneSet " + number;
	}

	public String toTupel() {
		// For set 3 with 7 lines and 2 instances this gives "3,7,2" followed by a newline.
		return number + "," + getLength() + "," + getInstanceNumber() + "\n";
	}

	public String toString() {
		// Coverages are fractions rounded to whole percent, so 0.456 shows as 46%.
		return getIdentifierString() + " (Lines: " + getLength() + ", Instances: " + getInstanceNumber() + ", max. Coverage " + Math.round(getMaxCoverage() * 100) + "%, avg. Coverage " + Math.round(getAvgCoverage() * 100) + "%)";
	}

	/**
	 * The set was opened in the tree: its instances become visible.
	 */
	public void setExpand() {
		for (int i = 0; i < instances.size(); i++)
			((CloneInstance) instances.get(i)).setVisible();
	}

}
