// Stand-in for the Eclipse IDE: a project of the workspace.
package org.eclipse.core.resources;

public interface IProject extends IContainer {

	boolean isOpen();
}
