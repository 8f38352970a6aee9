package de.elronia.cloneanalyzer.core;

import de.elronia.cloneanalyzer.reader.CloneFile;

import java.io.File;

/**
 * One significant line of a file, linked to the significant line read before it.
 */
public class LineElement {

	private CloneFile cloneFile;
	private int lineNumber;
	private Integer hashValue;
	private int linePosition;
	private int lineEndPosition;
	private LineElement prevLine;

	/**
	 * lineNumber is 1-based; linePosition and lineEndPosition are the offsets of the line's first
	 * and last character in the file.
	 */
	public LineElement(CloneFile cloneFile, int lineNumber, Integer hashValue, int linePosition, int lineEndPosition, LineElement prevLine) {
		this.cloneFile = cloneFile;
		this.lineNumber = lineNumber;
		this.hashValue = hashValue;
		this.linePosition = linePosition;
		this.lineEndPosition = lineEndPosition;
		this.prevLine = prevLine;
	}

	public CloneFile getCloneFile() {
		return cloneFile;
	}

	public File getFile() {
		return cloneFile.getFile();
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Equal exactly when the trimmed texts of two lines read together are equal.
	 */
	public Integer getHashValue() {
		return hashValue;
	}

	public LineElement getPrevLine() {
		return prevLine;
	}

	public int getLinePosition() {
		return linePosition;
	}

	public int getLineEndPosition() {
		return lineEndPosition;
	}

}
