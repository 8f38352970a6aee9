package de.elronia.cloneanalyzer.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Canceled when the user canceled the progress monitor; without a monitor never.
 */
public class MonitorCancelDispatcher implements ICancelDispatcher {

	private IProgressMonitor monitor;

	public MonitorCancelDispatcher(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public boolean isCanceled() {
		return monitor != null && monitor.isCanceled();
	}

}
