package de.elronia.cloneanalyzer.viewer;

import org.eclipse.compare.structuremergeviewer.DiffContainer;

public class MyDiffContainer extends DiffContainer {
    public MyDiffContainer() {
        // Created without a parent; getName returns null, so callers must accept a null name.
        super(null, 3);
    }
    public static void main(String[] args) {
    }

    public String getName() {
        return null;
    }
    
}
