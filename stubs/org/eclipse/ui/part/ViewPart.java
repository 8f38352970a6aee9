// Stand-in for the Eclipse IDE: the base class of a view.
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewSite;

public abstract class ViewPart {

	private IViewSite site;

	public void init(IViewSite site) {
		this.site = site;
	}

	public IViewSite getViewSite() {
		return site;
	}

	public IViewSite getSite() {
		return site;
	}

	public abstract void createPartControl(Composite parent);

	public abstract void setFocus();

	public void dispose() {
	}
}
