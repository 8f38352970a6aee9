// Stand-in for the Eclipse IDE: a text editor on a workspace file, with a vertical ruler and its context menu.
package org.eclipse.ui.editors.text;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TextEditor {

	private Path path;
	private String savedText;
	private IVerticalRuler ruler;
	private ISourceViewer viewer;

	/** Called by the host: loads the file's text into a Document. */
	public void createPartControl(Composite parent, IFile file) {
		path = file.getLocation().toFile().toPath();
		try {
			// The file is read as UTF-8 whatever charset the workspace sets for it, and doSave
			// writes it back the same way; Eclipse's text editor uses the file's own charset.
			savedText = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ruler = createVerticalRuler();
		viewer = createSourceViewer(parent, ruler, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.setDocument(new Document(savedText));
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::rulerContextMenuAboutToShow);
		Control rulerControl = ruler.getControl();
		rulerControl.setMenu(menu.createContextMenu(rulerControl));
	}

	protected IVerticalRuler createVerticalRuler() {
		return new VerticalRuler(12);
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		return new SourceViewer(parent, ruler, styles);
	}

	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
	}

	protected IVerticalRuler getVerticalRuler() {
		return ruler;
	}

	protected ISourceViewer getSourceViewer() {
		return viewer;
	}

	public void selectAndReveal(int start, int length) {
		viewer.setSelectedRange(start, length);
		viewer.revealRange(start, length);
	}

	/**
	 * Save As is refused here, while Eclipse's TextEditor allows it.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	public boolean isDirty() {
		return !viewer.getDocument().get().equals(savedText);
	}

	public void doSave() {
		savedText = viewer.getDocument().get();
		try {
			Files.write(path, savedText.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
