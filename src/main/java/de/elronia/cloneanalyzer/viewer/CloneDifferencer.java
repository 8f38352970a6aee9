/*
 * A Differencer whose contentsEqual always returns false, so no two inputs are judged equal in
 * content.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.compare.structuremergeviewer.Differencer;

public class CloneDifferencer extends Differencer {

	protected boolean contentsEqual(Object input1, Object input2) {
		return false;
	}

	public static void main(String[] args){
	}
}
