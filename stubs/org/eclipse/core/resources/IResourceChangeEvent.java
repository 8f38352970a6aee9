// Stand-in for the Eclipse IDE: a change of the workspace.
package org.eclipse.core.resources;

public interface IResourceChangeEvent {

	int POST_CHANGE = 1;
	int PRE_CLOSE = 2;

	int getType();

	IResource getResource();
}
