package de.elronia.cloneanalyzer.analyzer;

import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.LineElement;

/**
 * Makes the instance of a clone that runs from the start to the end line.
 */
public interface CloneInstanceFactory {

	public CloneInstance newInstance(LineElement start, LineElement end);

}
