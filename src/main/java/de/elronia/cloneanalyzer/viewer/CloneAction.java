/*
 * An empty JFace Action subclass that adds no behaviour of its own.
 */
package de.elronia.cloneanalyzer.viewer;

import org.eclipse.jface.action.Action;

public class CloneAction extends Action {
}
