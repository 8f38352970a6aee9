// Stand-in for the Eclipse IDE: the old-style base class of a UI plug-in.
package org.eclipse.ui.plugin;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.osgi.framework.Bundle;

public abstract class AbstractUIPlugin {

	private final IPluginDescriptor descriptor;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public void startup() throws CoreException {
	}

	/** <workspace>/.metadata/.plugins/<plug-in id>, made when first asked for. */
	public IPath getStateLocation() {
		IPath location = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.plugins").append(descriptor.getUniqueIdentifier());
		location.toFile().mkdirs();
		return location;
	}

	/** A bundle that answers its location alone: "update@" and the plug-in folder. */
	public Bundle getBundle() {
		String location = "update@" + descriptor.getInstallURL().getPath();
		return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> method.getName().equals("getLocation") ? location : null);
	}
}
