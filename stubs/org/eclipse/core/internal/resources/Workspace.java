// Stand-in for the Eclipse IDE: the workspace folder, its open projects and the resource change events.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;

public class Workspace implements IWorkspace {

	public static Workspace current;

	final Set<String> closed = new HashSet<>();
	private final Resource root;
	private final Map<IResourceChangeListener, Integer> listeners = new LinkedHashMap<>();
	/** Each file of an open project, as seen at the last look: its path and its time and size. */
	private Map<String, Long> seen = new HashMap<>();

	public Workspace(File folder) {
		root = new Resource(folder, IResource.ROOT);
		current = this;
	}

	public IWorkspaceRoot getRoot() {
		return root;
	}

	public void addResourceChangeListener(IResourceChangeListener listener, int eventMask) {
		listeners.put(listener, eventMask);
	}

	public void removeResourceChangeListener(IResourceChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Looks at the files of the open projects: POST_CHANGE when one was added, removed or changed
	 * since the last look.
	 */
	public void refresh() {
		Map<String, Long> now = new HashMap<>();
		scan(root, now);
		if (!now.equals(seen)) {
			seen = now;
			fire(IResourceChangeEvent.POST_CHANGE, null);
		}
	}

	private void scan(IContainer container, Map<String, Long> files) {
		for (IResource r : ((Resource) container).members()) {
			File f = r.getLocation().toFile();
			if (r.getType() == IResource.FILE)
				files.put(f.getPath(), f.lastModified() * 31 + f.length());
			else if (r.getType() == IResource.FOLDER || ((IProject) r).isOpen())
				scan((IContainer) r, files);
		}
	}

	public void close(IProject project) {
		fire(IResourceChangeEvent.PRE_CLOSE, project);
		closed.add(project.getName());
		seen.keySet().removeIf(path -> path.startsWith(project.getLocation() + "/"));
	}

	private void fire(int type, IResource resource) {
		IResourceChangeEvent event = new IResourceChangeEvent() {
			public int getType() {
				return type;
			}

			public IResource getResource() {
				return resource;
			}
		};
		for (Map.Entry<IResourceChangeListener, Integer> l : new LinkedHashMap<>(listeners).entrySet())
			if ((l.getValue() & type) != 0)
				l.getKey().resourceChanged(event);
	}
}
