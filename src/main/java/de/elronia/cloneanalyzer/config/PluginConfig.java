/*
 * Reads the settings from a properties file in the plugin's state location, checks and converts
 * them once in the constructor, and keeps the Properties object so it can be written back as
 * loaded. The comment markers come from a separate text file with one marker a line, and they stay
 * empty until updateCommentFile is called. Failures while reading raise a CloneException whose
 * message names the problem, while a failure while storing only shows a warning.
 */
package de.elronia.cloneanalyzer.config;

import de.elronia.cloneanalyzer.core.CloneAnalyzerPlugin;
import de.elronia.cloneanalyzer.exceptions.CloneException;
import de.elronia.cloneanalyzer.util.EclipseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * The settings stored in the plugin's state location: minLength, fileExtensions (separated by
 * commas), calcAtOnce and commentFile (a path).
 */
public class PluginConfig implements IConfig {

	protected static final String CONFIG_FILE = "cloneanalyzer.properties";
	protected static final String DEFAULT_COMMENT_MARKERS = "//\n/*\n*\n";
	protected Properties properties;
	protected int minLength;
	protected String[] fileExtensions;
	protected boolean calcAtOnce;
	protected File commentFile;
	protected String[] commentMarkers = new String[0];

	/**
	 * Takes defaults where the properties have no value; a value that isn't valid raises a
	 * CloneException.
	 */
	public PluginConfig(Properties properties) throws CloneException {
		this.properties = properties;
		String value = properties.getProperty("minLength", "5");
		try {
			minLength = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			// A value that is no number, such as abc, becomes 0 here so that the range check below
			// rejects it with the same message.
			minLength = 0;
		}
		if (minLength < 1)
			throw new CloneException("minLength must be a whole number above 0, not " + value + ".");
		value = properties.getProperty("calcAtOnce", "true");
		// Only the exact lower-case words pass, so TRUE or yes raise an exception.
		if (!value.equals("true") && !value.equals("false"))
			throw new CloneException("calcAtOnce must be true or false, not " + value + ".");
		calcAtOnce = value.equals("true");
		// The pieces are not trimmed, so "java, xml" yields " xml", and the reader compares it to
		// extensions as it stands.
		fileExtensions = properties.getProperty("fileExtensions", "java").split(",");
		value = properties.getProperty("commentFile");
		// Without a commentFile setting, comments.txt in the state location is used.
		commentFile = value != null ? new File(value) : stateFile("comments.txt");
	}

	protected static File stateFile(String name) {
		return new File(CloneAnalyzerPlugin.getDefault().getStateLocation().toFile(), name);
	}

	/**
	 * The stored settings, with defaults where there are none.
	 */
	public static PluginConfig getStdInstance() throws CloneException {
		Properties properties = new Properties();
		File file = stateFile(CONFIG_FILE);
		// A missing settings file leaves the properties empty, so every setting takes its default.
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				throw new CloneException("Could not read " + file + ".");
			}
		}
		return new PluginConfig(properties);
	}

	public void storeInstance() {
		try (FileOutputStream out = new FileOutputStream(stateFile(CONFIG_FILE))) {
			// Writes the Properties as they were loaded; the fields derived from them in the
			// constructor are not written back here.
			properties.store(out, "CloneAnalyzer settings");
		} catch (IOException e) {
			EclipseUtil.warning("Could not store the settings: " + e.getMessage());
		}
	}

	public void updateCommentFile() throws CloneException {
		try {
			if (!commentFile.exists())
				Files.write(commentFile.toPath(), DEFAULT_COMMENT_MARKERS.getBytes());
			ArrayList markers = new ArrayList();
			for (Iterator it = Files.readAllLines(commentFile.toPath()).iterator(); it.hasNext();) {
				String marker = ((String) it.next()).trim();
				// Lines are trimmed and blank lines are skipped, so markers carry no surrounding
				// spaces.
				if (marker.length() > 0)
					markers.add(marker);
			}
			commentMarkers = (String[]) markers.toArray(new String[0]);
		} catch (IOException e) {
			throw new CloneException("Could not read the comment file " + commentFile + ".");
		}
	}

	public int getMinLength() {
		return minLength;
	}

	public String[] getFileExtensions() {
		return fileExtensions;
	}

	public String[] getCommentMarkers() {
		return commentMarkers;
	}

	public boolean getCalcAtOnce() {
		return calcAtOnce;
	}

	public String toString() {
		return "Configuration: minLength=" + minLength + ", fileExtensions=" + String.join(",", fileExtensions) + ", calcAtOnce=" + calcAtOnce + ", commentFile=" + commentFile;
	}

}
