package de.elronia.cloneanalyzer.reader;

import java.io.File;

/**
 * A file that was read; ordered by its path.
 */
public class CloneFile implements Comparable {

	/**
	 * The file whose editor is being opened; the editor reads it when it is constructed.
	 */
	public static CloneFile openingInstance;
	protected File file;
	protected int lineNumber;

	public CloneFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The number of lines of the file, blank and comment lines included.
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	public String toString() {
		return file.getPath();
	}

	public int compareTo(Object o) {
		return file.compareTo(((CloneFile) o).file);
	}

}
