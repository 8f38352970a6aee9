/*
 * Tells the ruler how to treat clone annotations: each is multi-line, lasting, on the default
 * layer and without supertypes; only CloneAnnotations are painted, each as a cyan bar shifted by
 * its instance's lane.
 */
package de.elronia.cloneanalyzer.annotation;

import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationAccessExtension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Paints each clone annotation as a bar in the lane of its instance.
 */
public class CloneAnnotationAccessExt implements IAnnotationAccess, IAnnotationAccessExtension {

	/**
	 * The width of one lane in the ruler, in pixels.
	 */
	public static final int LANE_WIDTH = 6;

	public Object getType(Annotation annotation) {
		return annotation.getType();
	}

	public boolean isMultiLine(Annotation annotation) {
		return true;
	}

	public boolean isTemporary(Annotation annotation) {
		return false;
	}

	public String getTypeLabel(Annotation annotation) {
		// The label is the annotation's own text, which for a CloneAnnotation is the instance's
		// short string.
		return annotation.getText();
	}

	public int getLayer(Annotation annotation) {
		return DEFAULT_LAYER;
	}

	public void paint(Annotation annotation, GC gc, Canvas canvas, Rectangle bounds) {
		int lane = ((CloneAnnotation) annotation).getCloneInstance().getAnnotationPosition();
		gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_DARK_CYAN));
		// Lane 2 starts 2*6+1 = 13 pixels right of the ruler's edge and is 4 pixels wide, which
		// leaves one pixel clear on each side so neighboring lanes don't touch.
		gc.fillRectangle(bounds.x + lane * LANE_WIDTH + 1, bounds.y, LANE_WIDTH - 2, bounds.height);
	}

	public boolean isPaintable(Annotation annotation) {
		return annotation instanceof CloneAnnotation;
	}

	public boolean isSubtype(Object annotationType, Object potentialSupertype) {
		return annotationType.equals(potentialSupertype);
	}

	public Object[] getSupertypes(Object annotationType) {
		return new Object[0];
	}

}
