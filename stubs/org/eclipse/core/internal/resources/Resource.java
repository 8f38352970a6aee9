// Stand-in for the Eclipse IDE: a file, folder, project or the root of the workspace, on the disk.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class Resource implements IFile, IProject, IWorkspaceRoot {

	private final File file;
	private final int type;

	public Resource(File file, int type) {
		this.file = file;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return file.getName();
	}

	public String getFileExtension() {
		int dot = getName().lastIndexOf('.');
		return dot < 0 ? null : getName().substring(dot + 1);
	}

	public IPath getLocation() {
		return new Path(file.getAbsolutePath());
	}

	public boolean isOpen() {
		return !Workspace.current.closed.contains(getName());
	}

	/**
	 * Names starting with '.' are left out; at the root only folders count, each one a project.
	 */
	public IResource[] members() {
		List<IResource> members = new ArrayList<>();
		File[] files = file.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (f.getName().startsWith(".") || (type == ROOT && !f.isDirectory()))
				continue;
			members.add(new Resource(f, !f.isDirectory() ? FILE : type == ROOT ? PROJECT : FOLDER));
		}
		return members.toArray(new IResource[0]);
	}

	public IProject[] getProjects() {
		return Arrays.asList(members()).toArray(new IProject[0]);
	}
}
