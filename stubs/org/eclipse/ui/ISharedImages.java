// Stand-in for the Eclipse IDE: the workbench's images.
package org.eclipse.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Holds only five of Eclipse's many shared image names.
 */
public interface ISharedImages {

	String IMG_OBJ_ELEMENT = "IMG_OBJ_ELEMENT";
	String IMG_OBJS_WARN_TSK = "IMG_OBJS_WARN_TSK";
	String IMG_OBJS_INFO_TSK = "IMG_OBJS_INFO_TSK";
	String IMG_TOOL_FORWARD = "IMG_TOOL_FORWARD";
	String IMG_TOOL_UP = "IMG_TOOL_UP";

	Image getImage(String symbolicName);

	ImageDescriptor getImageDescriptor(String symbolicName);
}
