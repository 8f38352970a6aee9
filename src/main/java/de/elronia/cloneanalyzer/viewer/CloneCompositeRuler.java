/*
 * An empty CompositeRuler subclass that adds no behaviour of its own.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.jface.text.source.CompositeRuler;

public class  CloneCompositeRuler extends CompositeRuler {
}
