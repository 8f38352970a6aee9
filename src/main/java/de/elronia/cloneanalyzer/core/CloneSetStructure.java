/*
 * Keeps clone sets both in a Trie and in a flat list. getClones serves either every added set or
 * the Trie's unique list, which is rebuilt lazily after additions. getOutput writes a template
 * header followed by one line per set and one per instance. readFile reads the workspace again and
 * parses that format back into new instances.
 */
package de.elronia.cloneanalyzer.core;

import de.elronia.cloneanalyzer.annotation.AnnotationManager;
import de.elronia.cloneanalyzer.config.IConfig;
import de.elronia.cloneanalyzer.reader.ProjectLineElementReader;
import de.elronia.cloneanalyzer.util.EclipseUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main datastructure containing the cloneSets and the cloneInstances.
 */
public class CloneSetStructure {

	private Trie trie;
	private ArrayList clones;
	private ArrayList allClones;
	/**
	 * Set by each addCloneSet and cleared once getClones has rebuilt the unique list.
	 */
	protected boolean needUpdate = true;
	/**
	 * When true, getClones returns every added set with no Trie filtering.
	 */
	protected boolean showAllClones = false;
	
	public CloneSetStructure() {
		trie = new Trie();
		allClones = new ArrayList();
	}
	
	public int getSize() {
		// Counts the list getClones returns, which can hold fewer sets than were added.
		return getClones().size();
	}
	
	public void addCloneSet(MaxCloneSet cloneSet) {
		needUpdate = true;
		trie.addCloneSet(cloneSet);
		allClones.add(cloneSet);
	}
  	
	/**
	 * Adds the sets of a file that writeFile wrote, with instances made on the lines of a new
	 * reading of the workspace; instances whose lines aren't found there are left out.
	 */
	public void readFile(String fileName) {
		try {
			IConfig config = CloneAnalyzerPlugin.getDefault().getConfig();
			config.updateCommentFile();
			ProjectLineElementReader reader = new ProjectLineElementReader();
			HashMap lines = new HashMap();
			// Keys look like "40,/p/A.java". Every line reached from the last element is included,
			// and a repeated key keeps the later-visited element.
			for (LineElement le = reader.read(config, new MonitorCancelDispatcher(null)); le != null; le = le.getPrevLine())
				lines.put(le.getLineNumber() + "," + le.getFile(), le);
			ArrayList sets = new ArrayList();
			try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] fields = line.split(",", 3);
					if (fields.length < 3 || !fields[0].matches("\\d+"))
						continue;
					if (fields[2].matches("\\d+"))
						sets.add(new MaxCloneSet(Integer.parseInt(fields[0])));
					else {
						LineElement start = (LineElement) lines.get(fields[0] + "," + fields[2]);
						LineElement end = (LineElement) lines.get(fields[1] + "," + fields[2]);
						// Instance lines that come before any set header, or whose lines aren't
						// found, are dropped.
						if (!sets.isEmpty() && start != null && end != null)
							((MaxCloneSet) sets.get(sets.size() - 1)).add(new CloneInstanceEclipse(start, end));
					}
				}
			}
			// Only sets that received at least one instance are added.
			for (int i = 0; i < sets.size(); i++)
				if (((MaxCloneSet) sets.get(i)).getInstanceNumber() > 0)
					addCloneSet((MaxCloneSet) sets.get(i));
			// Annotation positions are computed for the files just read.
			new AnnotationManager(reader.getCloneFileList()).calc();
		}
		catch (Exception e) {
			EclipseUtil.warning("Error reading " + fileName + ".");
		}
	}
	
	public void writeFile(String fileName) {
		try (FileWriter fw = new FileWriter(fileName)) {
			fw.write(this.getOutput().toString());
			fw.close();
			EclipseUtil.message("Successfully saved to " + fileName + ".");
		}
		catch (Exception e) {
			EclipseUtil.warning("Error writing to " + fileName + ".");
		}
	}
		
	/**
	 * debugger
	 *
	 */
	public void writeScreen() {
		try {
			System.out.println(getOutput().toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}//catch
	}

	public StringBuffer getOutput() {
		StringBuffer buf = new StringBuffer();
		// Three explanatory lines and a blank line head the output; readFile skips them because
		// their first field isn't numeric.
		String template = 	"Template:" + "\n"
							+ "CloneSet No,No of Lines,No of Instances"  + "\n"
							+ "CloneInstance starts in Line,CloneInstance ends in Line,CloneInstance occurs in File" + "\n\n";
		buf.append(template);
		Object[] cobjs = getArray();
		for (int i = 0; i < cobjs.length; i++) {
			MaxCloneSet mcs = (MaxCloneSet) cobjs[i];
			buf.append(mcs.toTupel());
			Object[] ciobjs = mcs.getArray();
			for (int j = 0; j < ciobjs.length; j++) {
				CloneInstance ci = (CloneInstance) ciobjs[j];
				buf.append(ci.toTupel());
			}//for
		}//for
		return buf;
	}
	
	public Object[] getArray() {
		return getClones().toArray();
	}

	protected ArrayList getClones() {
		if (this.showAllClones)
			return allClones;
		// The unique list is rebuilt only after additions, so repeated calls reuse it.
		if (needUpdate) {
			clones = trie.buildUniqueCloneList();
			needUpdate = false;
		}
		return clones;
	}
	
	public Object[] prepareOutput() {
		// Flattens the instances of the current sets, in set order, into one array.
		ArrayList temp = new ArrayList();
		Object[] a = this.getArray();
		for (int i = 0; i < a.length; i++) {
			Object[] b = ((MaxCloneSet) a[i]).getArray();
			for (int j = 0; j < b.length; j++) {
				temp.add(b[j]);
			}//for
		}//for
		return temp.toArray();
	}


}
