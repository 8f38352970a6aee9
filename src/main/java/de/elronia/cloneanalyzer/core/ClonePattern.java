/*
 * Holds line hash values stored end-to-start and serves them start-to-end.
 */
package de.elronia.cloneanalyzer.core;

import java.util.ArrayList;

public class ClonePattern {

	private ArrayList muster;
	public int anz;
	
	public ClonePattern(ArrayList muster) {
		this.muster = muster;
	}
	public int length() {
		return muster.size();
	}
	
	public Integer get(int i) {
		// Reverses the index: for 3 stored values, get(0) reads index 2, the clone's first line.
		return (Integer) muster.get(muster.size() - i - 1);
	}
	
}
