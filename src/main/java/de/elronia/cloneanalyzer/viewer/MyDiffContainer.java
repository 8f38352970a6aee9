/*
 * A compare-framework diff container created with no parent and the CHANGE kind, whose getName
 * returns null.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.compare.structuremergeviewer.DiffContainer;
import org.eclipse.compare.structuremergeviewer.Differencer;

public class MyDiffContainer extends DiffContainer {
    public MyDiffContainer() {
        super(null, Differencer.CHANGE);
    }
    public static void main(String[] args) {
    }

    public String getName() {
        return null;
    }
    
}
