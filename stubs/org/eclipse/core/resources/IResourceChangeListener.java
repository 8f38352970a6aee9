// Stand-in for the Eclipse IDE: told of workspace changes.
package org.eclipse.core.resources;

public interface IResourceChangeListener {

	void resourceChanged(IResourceChangeEvent event);
}
