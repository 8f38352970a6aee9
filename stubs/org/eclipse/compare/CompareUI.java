// Stand-in for the Eclipse IDE's compare framework: a plain viewer that shows the input's text, and
// left beside right for a DiffNode.
package org.eclipse.compare;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.DocumentRangeNode;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class CompareUI {

	/**
	 * Ignores the input: it reuses any old viewer, else makes a plain text viewer. Eclipse instead
	 * chooses the viewer by the input's content type and replaces an old viewer that doesn't fit.
	 */
	public static Viewer findContentViewer(Viewer oldViewer, Object input, Composite parent, CompareConfiguration configuration) {
		return oldViewer != null ? oldViewer : new TextViewer(parent, configuration);
	}

	private static class TextViewer extends Viewer {

		private final SashForm control;
		private final CompareConfiguration configuration;
		private Object input;

		TextViewer(Composite parent, CompareConfiguration configuration) {
			control = new SashForm(parent, SWT.HORIZONTAL);
			this.configuration = configuration;
		}

		public Control getControl() {
			return control;
		}

		public Object getInput() {
			return input;
		}

		public ISelection getSelection() {
			return StructuredSelection.EMPTY;
		}

		public void setSelection(ISelection selection, boolean reveal) {
		}

		public void setInput(Object input) {
			this.input = input;
			refresh();
		}

		public void refresh() {
			for (Control child : control.getChildren())
				child.dispose();
			if (input instanceof DiffNode) {
				show(configuration.leftLabel, ((DiffNode) input).getLeft());
				show(configuration.rightLabel, ((DiffNode) input).getRight());
			} else
				show(configuration.leftLabel, input);
			control.layout(true, true);
		}

		private void show(String label, Object element) {
			Group group = new Group(control, SWT.NONE);
			group.setText(label);
			group.setLayout(new FillLayout());
			StyledText text = new StyledText(group, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
			if (element instanceof DocumentRangeNode) {
				DocumentRangeNode node = (DocumentRangeNode) element;
				try {
					text.setText(node.getDocument().get(node.getRange().getOffset(), node.getRange().getLength()));
				} catch (BadLocationException e) {
					text.setText(e.getMessage());
				}
			}
		}
	}
}
