// Stand-in for the Eclipse IDE: starts the host on a workspace folder with the plug-in that
// plugin.xml in the current folder declares.
package org.eclipse.ui.internal;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Launcher {

	/** args[0]: the workspace folder; each subfolder not starting with '.' is an open project. */
	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		Display display = Display.getDefault();
		while (!Workbench.instance.getShell().isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}

	/** Opens the window, starts the plug-in, shows its view and looks at the workspace once. */
	public static void start(File workspaceFolder) throws Exception {
		File pluginFolder = new File("").getAbsoluteFile();
		URL installURL = pluginFolder.toURI().toURL();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pluginFolder, "plugin.xml"));
		Map<String, Element> registry = new HashMap<>();
		NodeList elements = xml.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.hasAttribute("id") && element.hasAttribute("class"))
				registry.put(element.getAttribute("id"), element);
		}
		Workspace workspace = new Workspace(workspaceFolder.getAbsoluteFile());
		new Workbench(registry, workspace);
		Element plugin = xml.getDocumentElement();
		IPluginDescriptor descriptor = new IPluginDescriptor() {
			public String getUniqueIdentifier() {
				return plugin.getAttribute("id");
			}

			public URL getInstallURL() {
				return installURL;
			}
		};
		((AbstractUIPlugin) Class.forName(plugin.getAttribute("class")).getConstructor(IPluginDescriptor.class).newInstance(descriptor)).startup();
		Workbench.instance.showView(((Element) xml.getElementsByTagName("view").item(0)).getAttribute("id"));
		workspace.refresh();
	}
}
