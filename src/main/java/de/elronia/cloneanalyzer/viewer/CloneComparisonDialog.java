/*
 * Shows a resizable dialog in which the clone file of one clone instance is compared side by side
 * with the files of its sibling instances. createDialogArea first resolves the left-hand file and
 * builds the shared CompareConfiguration. It then splits the area into a list of sibling files on
 * top and a compare pane below, which at first shows the left file alone. Opening an entry in the
 * list builds a DiffNode tree from the two files' range nodes and hands one branch to the compare
 * pane. CompareUI picks that pane's viewer using the same configuration.
 */
package de.elronia.cloneanalyzer.viewer;

import de.elronia.cloneanalyzer.core.CloneInstanceEclipse;
import de.elronia.cloneanalyzer.core.MaxCloneSet;
import de.elronia.cloneanalyzer.reader.CloneFileEclipse;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.Splitter;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.compare.structuremergeviewer.IStructureCreator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class CloneComparisonDialog extends Dialog {
	protected CloneInstanceEclipse ci;
	/**
	 * Clone file shown on the left; assigned in createDialogArea and read both when the content
	 * pane is set up and in the list's open listener.
	 */
	protected CloneFileEclipse selected;
	protected MaxCloneSet mcs;
	protected ListViewer cloneFileList;
	protected CompareConfiguration compareConfiguration;
	protected CompareViewerSwitchingPane contentPane;
	/**
	 * Stays null unless a subclass assigns it in initStructureCreator, in which case
	 * wrapSelectionUnit asks it to locate the clone set.
	 */
	protected IStructureCreator structureCreator = null;
	
	
//	Construction
	
	public CloneComparisonDialog(Shell shell, CloneInstanceEclipse ci) {
		super(shell);
		this.ci = ci;
		this.mcs = ci.getCloneSet();
		// Adds SWT.RESIZE to the default shell style so the user can enlarge the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	
// -- Layout & Design
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Compare Clone Files");
	}
	
	private void createCloneInstancesList(Composite cloneInstancesPane) {
		this.cloneFileList = new ListViewer(cloneInstancesPane);
		this.cloneFileList.setLabelProvider(new LabelProvider());
		this.cloneFileList.setContentProvider(new ArrayContentProvider());
		// The input is the sibling clone files of the instance, and LabelProvider shows each one
		// through its toString.
		this.cloneFileList.setInput(ci.getCloneSetSiblingsCloneFiles());
		
		cloneFileList.getList().setLayoutData(new GridData(GridData.FILL_BOTH));
			
		//Add Listeners
		cloneFileList.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				CloneFileEclipse other = null;
				if (!selection.isEmpty()) {
					other = (CloneFileEclipse)selection.getFirstElement();
					// The right-hand label changes only when an entry is selected; the left label
					// is fixed once in initCompareConfiguration.
					compareConfiguration.setRightLabel(other.toString());
				}
				
				CloneDocumentRangeNode left = selected.getNode();
				CloneDocumentRangeNode right = other.getNode();
				
				// The root pairs the two files' range nodes as a conflicting difference with no
				// ancestor. Each child pairs the entries at index 1 and 2 of both nodes' children
				// as a change, so both nodes need at least three children.
				DiffNode rootNode = new DiffNode(
						Differencer.CONFLICTING, 
						null,
						left,
						right);
				
				DiffNode firstChildNode = new DiffNode(
						rootNode,
						Differencer.CHANGE, 
						null,
						(CloneDocumentRangeNode)left.getChildren()[1],
						(CloneDocumentRangeNode)right.getChildren()[1]);
				
				DiffNode secondChildNode = new DiffNode(
						rootNode,
						Differencer.CHANGE, 
						null,
						(CloneDocumentRangeNode)left.getChildren()[2],
						(CloneDocumentRangeNode)right.getChildren()[2]);
				
				rootNode.add(firstChildNode);
				rootNode.add(secondChildNode);
				
				// The pane receives only the pair built from index 1 of the children.
				contentPane.setInput(firstChildNode);
			}
		});
	}
		
	private void createCloneInstancesPane(Composite vsplitter) {
	    Group cloneInstancesPane= new Group(vsplitter, SWT.NONE);
	    cloneInstancesPane.setText("Comparable Files for " +ci );
		cloneInstancesPane.setLayout(new GridLayout(1, false));
		cloneInstancesPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		  
		createCloneInstancesList(cloneInstancesPane);
		cloneInstancesPane.layout();
	}
  
	private void createContentPane(Composite vsplitter) {
	    contentPane= new CompareViewerSwitchingPane(vsplitter, SWT.BORDER | SWT.FLAT) {
	    	// CompareUI chooses a content viewer for each new input using the dialog's shared
	    	// configuration, so that configuration must exist before this pane gets any input.
	    	protected Viewer getViewer(Viewer oldViewer, Object input) {
	    		return CompareUI.findContentViewer(oldViewer, input, this, compareConfiguration);
	    	}
	    };
	    // Until a list entry is opened, the pane shows only the left file's node.
	    contentPane.setInput(selected.getNode());
	  }
	
	/**
	 * Minimal typed element with a fixed name, no image and the text type.
	 */
	class Foo implements ITypedElement {
		public String getName() {
			return "FooName";
		}

		public Image getImage() {
			return null;
		}

		public String getType() {
			return "txt";
		}

	}
  protected Control createDialogArea(Composite parentComposite) {
    Composite parent = (Composite) super.createDialogArea(parentComposite);
    
    // Order matters: selected must be set before createContentPane reads its node, and
    // compareConfiguration must exist before the content pane asks CompareUI for a viewer.
    initStructureCreator(); 
    selected = (CloneFileEclipse)ci.getCloneFile();
    initCompareConfiguration();
    
    //Design
    Splitter  vsplitter= new Splitter (parent, SWT.VERTICAL);
    vsplitter.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    createCloneInstancesPane(vsplitter);
    createContentPane(vsplitter);
    
    // Gives the list 30 parts and the compare pane 70 parts of the splitter's height.
    vsplitter.setWeights(new int[] { 30, 70 });
    applyDialogFont(parent);
    
    return parent;
  }

  protected Point getInitialSize() {
    // The size is 400 by 500 dialog units, converted to pixels from the dialog font's metrics so
    // that it scales with the font.
    int x = convertHorizontalDLUsToPixels(400);
    int y= convertVerticalDLUsToPixels(500);
    return new Point(x, y);
  }
		
	private void initCompareConfiguration() {
		compareConfiguration = new CompareConfiguration();
		compareConfiguration.setLeftEditable(false);
		compareConfiguration.setRightEditable(false);
		compareConfiguration.setLeftLabel(this.ci.getCloneFile().toString());
	}
	/**
	 * Hook for subclasses; leaving structureCreator null makes wrapSelectionUnit fall back to a
	 * plain ResourceNode.
	 */
	protected void initStructureCreator() {
		// No structure creator is configured by default
	}
	
	protected void okPressed() {
	    super.okPressed();
	}
	
	private ITypedElement wrapResource(CloneFileEclipse cf) {
		return new ResourceNode( cf.getIFile());
	}
	
	protected ITypedElement wrapSelectionUnit(CloneFileEclipse cf) {
		// Returns null when there is no clone instance. Otherwise it tries the structure creator
		// first and falls back to the instance's file wrapped as a ResourceNode.
		if (ci == null)
			return null;
		
		if (structureCreator != null) {
			IStructureComparator structureComparator = structureCreator.locate(
					ci.getCloneSet(),
					wrapResource( ci.getCloneFileEclipse()));
			// A located comparator that is not also an ITypedElement is discarded in favour of the
			// fallback.
			if (structureComparator instanceof ITypedElement)
				return (ITypedElement)structureComparator;
		}
		return new ResourceNode(ci.getCloneFileEclipse().getIFile());
	}

}
