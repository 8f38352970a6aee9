// Stand-in for the Eclipse IDE: the old plug-in descriptor that the host hands to a plug-in class.
package org.eclipse.core.runtime;

import java.net.URL;

public interface IPluginDescriptor {

	String getUniqueIdentifier();

	URL getInstallURL();
}
