// Stand-in for the Eclipse IDE's compare framework: a workspace file as a compare element.
package org.eclipse.compare;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

public class ResourceNode implements ITypedElement {

	private final IFile file;

	public ResourceNode(IFile file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public Image getImage() {
		return null;
	}

	public String getType() {
		return file.getFileExtension();
	}
}
