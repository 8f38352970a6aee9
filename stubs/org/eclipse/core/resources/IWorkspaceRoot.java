// Stand-in for the Eclipse IDE: the workspace folder, whose subfolders are the projects.
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {

	IProject[] getProjects();
}
