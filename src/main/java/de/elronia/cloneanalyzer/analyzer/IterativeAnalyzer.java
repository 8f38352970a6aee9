package de.elronia.cloneanalyzer.analyzer;

import de.elronia.cloneanalyzer.config.IConfig;
import de.elronia.cloneanalyzer.core.CloneSetStructure;
import de.elronia.cloneanalyzer.core.ICancelDispatcher;
import de.elronia.cloneanalyzer.core.LineElement;
import de.elronia.cloneanalyzer.core.MaxCloneSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds every maximal run of at least the minimum number of significant lines that stands, line
 * for line equal, at two or more places of the files. Equal runs are grown backwards one line at a
 * time, starting from the groups of equal lines; a run is kept when its places can be grown
 * neither backwards nor forwards all alike.
 */
public class IterativeAnalyzer implements IAnalyzer {

	private IConfig config;
	private CloneInstanceFactory factory;
	private LineElement[] lines;
	private CloneSetStructure css;
	private int setNumber;

	public IterativeAnalyzer(IConfig config, CloneInstanceFactory factory) {
		this.config = config;
		this.factory = factory;
	}

	public CloneSetStructure buildCloneSetStructure(LineElement lastLineElement, Hashtable hashtable, ICancelDispatcher cancel) {
		ArrayList all = new ArrayList();
		for (LineElement le = lastLineElement; le != null; le = le.getPrevLine())
			all.add(le);
		Collections.reverse(all);
		lines = (LineElement[]) all.toArray(new LineElement[0]);
		IdentityHashMap index = new IdentityHashMap();
		for (int i = 0; i < lines.length; i++)
			index.put(lines[i], Integer.valueOf(i));
		css = new CloneSetStructure();
		setNumber = 0;
		// each item: the indexes of the last lines of equal runs, and the runs' length
		LinkedList work = new LinkedList();
		for (Iterator it = hashtable.values().iterator(); it.hasNext();) {
			List same = (List) it.next();
			if (same.size() < 2)
				continue;
			ArrayList ends = new ArrayList();
			for (Iterator lit = same.iterator(); lit.hasNext();)
				ends.add(index.get(lit.next()));
			work.add(new Object[] { ends, Integer.valueOf(1) });
		}
		while (!work.isEmpty() && !cancel.isCanceled()) {
			Object[] item = (Object[]) work.removeLast();
			List ends = (List) item[0];
			int length = ((Integer) item[1]).intValue();
			// the ends, grouped by the line before their run; places that can't grow stay alone
			LinkedHashMap grown = new LinkedHashMap();
			boolean backwardsMaximal = false;
			for (Iterator it = ends.iterator(); it.hasNext();) {
				Integer end = (Integer) it.next();
				int before = end.intValue() - length;
				if (before < 0 || !sameFile(before, end.intValue())) {
					backwardsMaximal = true;
					continue;
				}
				List group = (List) grown.get(lines[before].getHashValue());
				if (group == null) {
					group = new ArrayList();
					grown.put(lines[before].getHashValue(), group);
				}
				group.add(end);
			}
			if ((backwardsMaximal || grown.size() > 1) && length >= config.getMinLength() && isForwardsMaximal(ends))
				addCloneSet(ends, length);
			for (Iterator it = grown.values().iterator(); it.hasNext();) {
				List group = (List) it.next();
				if (group.size() > 1)
					work.add(new Object[] { group, Integer.valueOf(length + 1) });
			}
		}
		return css;
	}

	private boolean sameFile(int i, int j) {
		return lines[i].getCloneFile() == lines[j].getCloneFile();
	}

	/**
	 * True unless every place is followed, in its file, by one and the same line.
	 */
	private boolean isForwardsMaximal(List ends) {
		Integer next = null;
		for (Iterator it = ends.iterator(); it.hasNext();) {
			int end = ((Integer) it.next()).intValue();
			if (end + 1 >= lines.length || !sameFile(end, end + 1))
				return true;
			if (next == null)
				next = lines[end + 1].getHashValue();
			else if (!next.equals(lines[end + 1].getHashValue()))
				return true;
		}
		return false;
	}

	private void addCloneSet(List ends, int length) {
		ArrayList sorted = new ArrayList(ends);
		Collections.sort(sorted);
		MaxCloneSet set = new MaxCloneSet(++setNumber);
		for (Iterator it = sorted.iterator(); it.hasNext();) {
			int end = ((Integer) it.next()).intValue();
			set.add(factory.newInstance(lines[end - length + 1], lines[end]));
		}
		css.addCloneSet(set);
	}

}
