/*
 * Wraps one clone instance as a ruler annotation of the clone type, labeled with the instance's
 * short text.
 */
package de.elronia.cloneanalyzer.annotation;

import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;

import org.eclipse.jface.text.source.Annotation;

/**
 * Marks the text of one clone instance.
 */
public class CloneAnnotation extends Annotation {

	public static final String TYPE = "de.elronia.cloneanalyzer.cloneannotation";
	protected CloneInstanceEclipse ci;

	public CloneAnnotation(CloneInstanceEclipse ci) {
		// The false makes the annotation non-persistent.
		super(TYPE, false, ci.toShortString());
		this.ci = ci;
	}

	public CloneInstanceEclipse getCloneInstance() {
		return ci;
	}

}
