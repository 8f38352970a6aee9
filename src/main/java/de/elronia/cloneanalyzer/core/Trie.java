package de.elronia.cloneanalyzer.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the clone sets by their pattern, one line's hash value a level, so that each pattern is
 * listed once: by the set with the most instances, else the first one added.
 */
public class Trie {

	private Node root = new Node();
	private ArrayList patternNodes = new ArrayList();

	private static class Node {
		HashMap children = new HashMap();
		MaxCloneSet cloneSet;
	}

	public void addCloneSet(MaxCloneSet cloneSet) {
		ClonePattern pattern = ((CloneInstance) cloneSet.getArray()[0]).getMuster(cloneSet.getInstanceNumber());
		Node node = root;
		for (int i = 0; i < pattern.length(); i++) {
			Node child = (Node) node.children.get(pattern.get(i));
			if (child == null) {
				child = new Node();
				node.children.put(pattern.get(i), child);
			}
			node = child;
		}
		if (node.cloneSet == null)
			patternNodes.add(node);
		if (node.cloneSet == null || node.cloneSet.getInstanceNumber() < pattern.anz)
			node.cloneSet = cloneSet;
	}

	/**
	 * The sets, each pattern once, in the order their patterns were first added.
	 */
	public ArrayList buildUniqueCloneList() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < patternNodes.size(); i++)
			list.add(((Node) patternNodes.get(i)).cloneSet);
		return list;
	}

}
