package de.elronia.cloneanalyzer.util;

/**
 * Notes how long each step took, since the previous one or since it was made.
 */
public class TimeLogger {

	private long last = System.currentTimeMillis();
	private StringBuffer buf = new StringBuffer("Times:\n");

	public void log(String step) {
		long now = System.currentTimeMillis();
		buf.append(step + ": " + (now - last) + " ms\n");
		last = now;
	}

	public String print() {
		return buf.toString();
	}

}
