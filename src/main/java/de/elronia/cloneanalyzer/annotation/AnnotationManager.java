package de.elronia.cloneanalyzer.annotation;

import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.reader.CloneFileEclipse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the clone instances of each file their lanes in the ruler, so that instances whose lines
 * overlap never share one.
 */
public class AnnotationManager {

	private List cloneFileList;

	public AnnotationManager(List cloneFileList) {
		this.cloneFileList = cloneFileList;
	}

	/**
	 * In line order, each instance takes the lowest lane whose last instance ended before it.
	 */
	public void calc() {
		for (int i = 0; i < cloneFileList.size(); i++) {
			List instances = ((CloneFileEclipse) cloneFileList.get(i)).getCloneInstances();
			ArrayList laneEnds = new ArrayList();
			for (int j = 0; j < instances.size(); j++) {
				CloneInstanceEclipse ci = (CloneInstanceEclipse) instances.get(j);
				int lane = 0;
				while (lane < laneEnds.size() && ((Integer) laneEnds.get(lane)).intValue() >= ci.getStartLine().getLineNumber())
					lane++;
				if (lane == laneEnds.size())
					laneEnds.add(null);
				laneEnds.set(lane, Integer.valueOf(ci.getEndLine().getLineNumber()));
				ci.setAnnotationPosition(lane);
			}
		}
	}

}
