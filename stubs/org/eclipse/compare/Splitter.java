// Stand-in for the Eclipse IDE's compare framework: a sash form.
package org.eclipse.compare;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class Splitter extends SashForm {

	public Splitter(Composite parent, int style) {
		super(parent, style);
	}
}
