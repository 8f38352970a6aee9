/*
 * Orders the clone tree. Clone sets are sorted in descending order by the criterion that sortFor
 * selects, instances are sorted by absolute file path, and any other pair falls back to
 * ViewerSorter's default comparison.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class CloneViewSorter extends ViewerSorter {

	// 1 = instances, 2 = length, 3 = max coverage, 4 = average coverage
	private int sortSelector = 2;

	/**
	 * A negative result puts e1 first. Subtracting cs1 from cs2 therefore gives descending order:
	 * with 5 and 3 instances, 3 - 5 = -2, so the five-instance set comes first.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Sort the MaxCloneSets
		if (e1 instanceof MaxCloneSet && e2 instanceof MaxCloneSet) {
			MaxCloneSet cs1 = (MaxCloneSet) e1;
			MaxCloneSet cs2 = (MaxCloneSet) e2;
			if (sortSelector == 1)
				return cs2.getInstanceNumber() - cs1.getInstanceNumber();
			if (sortSelector == 2)
				return cs2.getLength() - cs1.getLength();
			if (sortSelector == 3)
				return (int) Math.round(100.0 * (cs2.getMaxCoverage() - cs1.getMaxCoverage()));
			if (sortSelector == 4)
				return (int) Math.round(100.0 * (cs2.getAvgCoverage() - cs1.getAvgCoverage()));
		}

		// Sort the CloneInstances
		if (e1 instanceof CloneInstance && e2 instanceof CloneInstance) {
			CloneInstance ci1 = (CloneInstance) e1;
			CloneInstance ci2 = (CloneInstance) e2;
			// Instances are sorted in ascending order by the string of their absolute path, and
			// two instances in the same file compare equal.
			return ci1.getFile().getAbsoluteFile().toString().compareTo(ci2.getFile().getAbsoluteFile().toString());
		}

		return super.compare(viewer, e1, e2);
	}

	public void sortFor(int sortSelector) {
		this.sortSelector = sortSelector;
	}

}
