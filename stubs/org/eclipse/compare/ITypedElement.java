// Stand-in for the Eclipse IDE's compare framework: an element with a name, image and type.
package org.eclipse.compare;

import org.eclipse.swt.graphics.Image;

public interface ITypedElement {

	String getName();

	Image getImage();

	String getType();
}
