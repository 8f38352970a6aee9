package de.elronia.cloneanalyzer.config;

import de.elronia.cloneanalyzer.exceptions.CloneException;

/**
 * The settings of the reader and the analyzer.
 */
public interface IConfig {

	/**
	 * The minimum number of significant lines of a clone.
	 */
	public int getMinLength();

	/**
	 * Only files with these extensions are read.
	 */
	public String[] getFileExtensions();

	/**
	 * A line whose trimmed text starts with one of these is a comment line.
	 */
	public String[] getCommentMarkers();

	/**
	 * Whether the lanes of the annotations are calculated for all files after the analysis, or for
	 * each file when it is opened.
	 */
	public boolean getCalcAtOnce();

	/**
	 * Reads the comment markers from the comment file, written with defaults when missing.
	 */
	public void updateCommentFile() throws CloneException;

	public void storeInstance();

}
