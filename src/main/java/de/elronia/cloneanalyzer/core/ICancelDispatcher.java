package de.elronia.cloneanalyzer.core;

/**
 * A cancelDispatcher is used to stop the operation
 * as soon as possible.
 */
public interface ICancelDispatcher {
	
	/**
	 * Polled repeatedly during long operations; once true, the remaining steps are skipped.
	 */
	public boolean isCanceled();

}
