// Stand-in for the Eclipse IDE: a file, folder, project or the workspace root.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {

	int FILE = 1;
	int FOLDER = 2;
	int PROJECT = 4;
	int ROOT = 8;

	int getType();

	String getName();

	String getFileExtension();

	IPath getLocation();
}
