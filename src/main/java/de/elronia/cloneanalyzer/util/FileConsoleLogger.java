package de.elronia.cloneanalyzer.util;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Writes each message to the console and appends it to the log file, which is made when missing.
 */
public class FileConsoleLogger {

	private String name;
	private FileWriter writer;

	public FileConsoleLogger(String name, String path) {
		this.name = name;
		try {
			writer = new FileWriter(path, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void info(String message) {
		String line = new Date() + " " + name + " INFO: " + message;
		System.out.println(line);
		try {
			writer.write(line + "\n");
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
