/*
 * Models one clone occurrence as a span of line elements from startLine to endLine in a single
 * file. Its length, coverage and character range are derived from those elements, and getMuster
 * walks the previous-line links to collect their hash values. Each instance also links to its
 * clone set and gets a key from a static counter.
 */
package de.elronia.cloneanalyzer.core;

import de.elronia.cloneanalyzer.reader.CloneFile;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * An instance of a Clone, without Eclipse specific methods.
 */
public class CloneInstance {

	protected int key;
	protected LineElement startLine;
	protected LineElement endLine;
	protected ClonePattern muster = null;
	protected CloneFile cloneFile;
	protected int annotationPosition;
	protected MaxCloneSet cloneSet;
	protected boolean visible;
	/**
	 * Shared by every instance; it only grows, so keys are unique within one run of the JVM.
	 */
	protected static int instanceCounter;
	final public static String TYPE = "CloneInstance";

	public CloneInstance(LineElement startLine, LineElement endLine) {
		this.startLine = startLine;
		this.endLine = endLine;
		cloneFile = this.startLine.getCloneFile();
		// Post-increment: the first instance gets key 0, the next one 1.
		key = instanceCounter ++;
	}
	
	public double getRelativeCoverage() {
		// Casting before dividing avoids integer division: 20 lines in a 200-line file give 0.1,
		// which toString shows as 10%.
		return (double) getLength() / cloneFile.getLineNumber();
	}

	public int getLength() {
		return (endLine.getLineNumber() - startLine.getLineNumber()) + 1;
	}

	public LineElement getStartLine() {
		return startLine;
	}

	public LineElement getEndLine() {
		return endLine;
	}

	public File getFile() {
		return cloneFile.getFile();
	}

	public CloneFile getCloneFile() {
		return cloneFile;
	}

	public ClonePattern getMuster(int anz) {
		if (muster == null) {
			LineElement le = endLine;
			ArrayList musterList = new ArrayList();
			if (le == startLine)
				musterList.add(le.getHashValue());
			else {
				do {
					musterList.add(le.getHashValue());
					le = le.getPrevLine();
				} while (le != startLine);
				musterList.add(le.getHashValue());
			}
			muster = new ClonePattern(musterList);
			muster.anz = anz;
		}
		return muster;
	}
	
	public String toString() {
		return "Clone Instance (Lines: " + startLine.getLineNumber() + " to " + endLine.getLineNumber() + ", Coverage " +  Integer.toString((int) Math.round(getRelativeCoverage()*100)) + "%" + ", File: " + startLine.getFile() + ")";
	}
	
	public String toTupel() {
		// Written as "start,end,file"; CloneSetStructure.readFile splits it back into at most
		// three fields.
		return startLine.getLineNumber() + "," + endLine.getLineNumber() + "," + startLine.getFile() + "\n";		
	}

	public String toShortString() {
		return  "Clone Instance (Lines: " + startLine.getLineNumber() + " to " + endLine.getLineNumber() + ")";
	}

	public int getStartCharacterPosition() {
		return getStartLine().getLinePosition();
	}

	public int getEndCharacterPosition() {
		return getEndLine().getLineEndPosition();
	}

	public int getCharacterLength() {
		int from = getStartLine().getLinePosition();
		int to = getEndLine().getLineEndPosition();
		// Both end positions are included: characters 100 to 149 give 50.
		return to - from + 1;
	}
	
	// does nothing here; the Eclipse subclass adds the annotation
	public void addAnnotation() {
	}
	
	public int getAnnotationPosition() {
		return annotationPosition;
	}

	public void setAnnotationPosition(int i) {
		annotationPosition = i;
	}
	
	public MaxCloneSet getCloneSet() {
		return cloneSet;
	}

	public Object[] getCloneSetSiblings() {
		if (cloneSet == null)
			return null;
		// The instance itself is excluded from the siblings; without a set the result is null.
		return cloneSet.getArrayExcept(this);
	}
	
	public Object[] getCloneSetSiblingsCloneFiles() {
		Object[] cs = getCloneSetSiblings();
		if (cs == null)
			return null;
		// The TreeSet removes repeated files and sorts them, so CloneFile objects must be mutually
		// comparable; the instance's own file is left out.
		TreeSet ts = new TreeSet();
		for (int i = 0; i < cs.length; i++) {
			CloneInstance ci = (CloneInstance) cs[i];
			CloneFile cf = ci.getCloneFile();
			if (cf != this.cloneFile)
				ts.add(cf);
		}
		Object[] arr = ts.toArray();
		System.out.println(arr.length);
		return arr;
		
	}
	
	public void setCloneSet(MaxCloneSet set) {
		this.cloneSet = set;
	}


	/**
	 * Kept separately from visible; it changes only through setDisplayable.
	 */
	protected boolean displayable = false;
	
	public boolean displayable() {
		return displayable;
	}
	
	public void setDisplayable(boolean setTo) {
		this.displayable = setTo;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible() {
		// The flag can be set to true only; nothing here clears it again.
		visible = true;
	}
	
}
