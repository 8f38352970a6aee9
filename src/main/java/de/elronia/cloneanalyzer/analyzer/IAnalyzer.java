package de.elronia.cloneanalyzer.analyzer;

import de.elronia.cloneanalyzer.core.CloneSetStructure;
import de.elronia.cloneanalyzer.core.ICancelDispatcher;
import de.elronia.cloneanalyzer.core.LineElement;

import java.util.Hashtable;

public interface IAnalyzer {

	/**
	 * lastLineElement: the last line read, linked backwards to all others; hashtable: hash value
	 * -> the lines that have it.
	 */
	public CloneSetStructure buildCloneSetStructure(LineElement lastLineElement, Hashtable hashtable, ICancelDispatcher cancel);

}
