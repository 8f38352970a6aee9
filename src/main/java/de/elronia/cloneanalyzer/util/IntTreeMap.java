package de.elronia.cloneanalyzer.util;

import java.util.TreeMap;

/**
 * A map with int keys; its users run on several threads.
 */
public class IntTreeMap {

	private TreeMap map = new TreeMap();

	public synchronized Object get(int key) {
		return map.get(Integer.valueOf(key));
	}

	public synchronized void put(int key, Object value) {
		map.put(Integer.valueOf(key), value);
	}

}
