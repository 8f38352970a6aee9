// Stand-in for the Eclipse IDE: access to the workspace that the host opened.
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;

public final class ResourcesPlugin {

	public static IWorkspace getWorkspace() {
		return Workspace.current;
	}
}
