/*
 * A document range node that also serves as a typed text element for the compare framework,
 * carrying the clone file and clone instance it belongs to. Its equality is based on clone sets
 * rather than document ranges.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.reader.CloneFile;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DocumentRangeNode;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

public class CloneDocumentRangeNode extends DocumentRangeNode implements ITypedElement{
	int typeCode;
	CloneDocumentRangeNode parent;
	CloneInstance ci;
	CloneFile cf;
	
	/**
	 * Keeps typeCode, parent, clone file and clone instance alongside the DocumentRangeNode state,
	 * and prints the id to standard output.
	 */
	public CloneDocumentRangeNode(int typeCode, String id, IDocument document, int start, int length, CloneDocumentRangeNode parent, CloneFile cf, CloneInstance ci) {
		super(typeCode, id, document, start, length);
		this.typeCode = typeCode;
		this.parent = parent;
		this.ci = ci;
		this.cf = cf;
		System.out.println(id);
	}

	public String getName() {
		return null;
	}

	public Image getImage() {
		return null; // null means don't show any
	}

	public String getType() {
		// Hardcoded to text type
		return "txt";
	}
	
    /**
     * Nodes whose clone instances both exist are equal when those instances belong to the very
     * same clone set object. If either instance is null, a node equals only itself, and any object
     * that is not a CloneDocumentRangeNode is never equal.
     */
    public boolean equals(Object other) {
		System.out.println("tested");
	    if (other instanceof CloneDocumentRangeNode) {
		   CloneDocumentRangeNode otherCDRN = (CloneDocumentRangeNode)other;
		   CloneInstance otherCi = otherCDRN.getCi();
		   
		   if ((otherCi == null) || (ci == null)) {
			   System.out.println("is equal");
			   return otherCDRN == this; 
		   }
		   
		   return otherCi.getCloneSet() == ci.getCloneSet(); 
	    }
	    
		   return false; 
    }

	public CloneFile getCf() {
		return cf;
	}

	public CloneInstance getCi() {
		return ci;
	}
}
