/*
 * Walks every open project of the workspace depth first, reads each file whose extension is
 * configured, and turns each significant line into a LineElement linked to the one read before it,
 * across file borders. Equal trimmed texts get one small integer, and the hashtable gathers the
 * lines of each integer in read order. The last LineElement and the hashtable are together what
 * the analyzer takes, while the file list and the two line counts fill up along the way. The state
 * only grows, so a second read call would add to the first one's lines.
 */
package de.elronia.cloneanalyzer.reader;

import de.elronia.cloneanalyzer.config.IConfig;
import de.elronia.cloneanalyzer.core.ICancelDispatcher;
import de.elronia.cloneanalyzer.core.LineElement;
import de.elronia.cloneanalyzer.exceptions.CloneException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Reads the files of the open projects and links their significant lines: not blank and not
 * starting with a comment marker.
 */
public class ProjectLineElementReader {

	private Hashtable hashtable = new Hashtable();
	/**
	 * Trimmed text -> its hash value, so equal texts and only those share one.
	 */
	private HashMap hashValues = new HashMap();
	private ArrayList cloneFileList = new ArrayList();
	private LineElement lastLineElement;
	/**
	 * Counts all lines of the files read, blank and comment lines included; globalLineCount counts
	 * only the significant ones.
	 */
	private int globalTotalLineCount;
	private int globalLineCount;

	/**
	 * Returns the last significant line read, null when there is none.
	 */
	public LineElement read(IConfig config, ICancelDispatcher cancel) throws CloneException {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
			if (projects[i].isOpen())
				readContainer(projects[i], config, cancel);
		return lastLineElement;
	}

	private void readContainer(IContainer container, IConfig config, ICancelDispatcher cancel) throws CloneException {
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException e) {
			throw new CloneException(e.getMessage());
		}
		// Cancellation is checked only between members, so a file that has been started is read to
		// its end.
		for (int i = 0; i < members.length && !cancel.isCanceled(); i++) {
			// getFileExtension gives the extension without its dot, so configured extensions are
			// compared without one, and a file with no extension matches none.
			if (members[i].getType() == IResource.FILE && Arrays.asList(config.getFileExtensions()).contains(members[i].getFileExtension()))
				readFile((IFile) members[i], config);
			else if (members[i].getType() == IResource.FOLDER)
				readContainer((IContainer) members[i], config, cancel);
		}
	}

	private void readFile(IFile iFile, IConfig config) throws CloneException {
		CloneFileEclipse cf;
		try {
			cf = new CloneFileEclipse(iFile);
		} catch (IOException e) {
			// One unreadable file aborts the whole read, and the files read before it stay in the
			// list.
			throw new CloneException("Could not read " + iFile.getLocation() + ".");
		}
		cloneFileList.add(cf);
		globalTotalLineCount += cf.getLineNumber();
		IDocument doc = cf.getDocument();
		try {
			for (int i = 0; i < cf.getLineNumber(); i++) {
				IRegion line = doc.getLineInformation(i);
				String text = doc.get(line.getOffset(), line.getLength()).trim();
				if (!isSignificant(text, config))
					continue;
				Integer hashValue = (Integer) hashValues.get(text);
				if (hashValue == null) {
					// Values are handed out in order of first appearance: the first distinct text
					// gets 0 and the next gets 1, so equal texts share a value and different texts
					// never collide.
					hashValue = Integer.valueOf(hashValues.size());
					hashValues.put(text, hashValue);
				}
				// Line numbers become 1-based; the end offset points at the last character, so a
				// line of length 3 at offset 10 ends at 12.
				lastLineElement = new LineElement(cf, i + 1, hashValue, line.getOffset(), line.getOffset() + line.getLength() - 1, lastLineElement);
				ArrayList same = (ArrayList) hashtable.get(hashValue);
				if (same == null) {
					same = new ArrayList();
					hashtable.put(hashValue, same);
				}
				same.add(lastLineElement);
				globalLineCount++;
			}
		} catch (BadLocationException e) {
			throw new CloneException(e.getMessage());
		}
	}

	private boolean isSignificant(String trimmedText, IConfig config) {
		if (trimmedText.length() == 0)
			return false;
		String[] markers = config.getCommentMarkers();
		for (int i = 0; i < markers.length; i++)
			if (trimmedText.startsWith(markers[i]))
				return false;
		return true;
	}

	/**
	 * Hash value -> the list of lines that have it.
	 */
	public Hashtable getHashtable() {
		return hashtable;
	}

	public int getGlobalTotalLineCount() {
		return globalTotalLineCount;
	}

	public int getGlobalLineCount() {
		return globalLineCount;
	}

	public ArrayList getCloneFileList() {
		return cloneFileList;
	}

}
