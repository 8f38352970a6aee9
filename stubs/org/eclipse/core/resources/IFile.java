// Stand-in for the Eclipse IDE: a file of the workspace.
package org.eclipse.core.resources;

public interface IFile extends IResource {
}
