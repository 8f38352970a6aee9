package de.elronia.cloneanalyzer.exceptions;

/**
 * A problem of the configuration or of reading the sources; its message is shown to the user.
 */
public class CloneException extends Exception {

	public CloneException(String message) {
		super(message);
	}

}
