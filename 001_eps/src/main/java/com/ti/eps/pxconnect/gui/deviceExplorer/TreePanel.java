/*
 * A Swing panel that shows one device's folder hierarchy as a JTree of FileNode objects and acts
 * as one view inside a FileBrowser, with copy, paste, delete, rename, create-folder and
 * drag-and-drop. Nodes load their children lazily: expanding a node explores it, and collapsing a
 * node other than the root drops its children again. A refresh remembers the deepest explored
 * paths and the selected folder as hierarchy strings, re-explores the root, then walks those
 * strings to reopen and reselect matching nodes. Selection and focus changes are passed to
 * SelectionChangedListener and CurrentPanelListener instances kept in the inherited listenerList.
 * The flag mProcessingMouseOrKeyEvent separates user-driven selection changes from programmatic
 * ones.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The device and FileBrowser are fixed at construction, except that refresh swaps mDevice when a
 * different PXDevice has become the connected one.
 */
class TreePanel extends JPanel implements IRefreshable, ICopyPasteable,
		ISelectableView, ICreateFolderable, IRenameable {

	protected JTree mTree = null;
	protected IPXDevice mDevice = null;
	protected FileBrowser mFileBrowser = null;
	/**
	 * Written only by selectView; the border and selection colours follow it.
	 */
	protected boolean mViewSelected = false;
	protected Color mDefaultSelectionBackground;
	protected Color mDefaultSelectionForeground;
	protected FileTreeCellRenderer mRenderer = null;
	protected FileTreeCellEditor mCellEditor = null;
	/**
	 * Filled by the background runnable in createFolder and reset to null before each attempt, so
	 * a failed attempt leaves it null.
	 */
	protected IPXFile mCreatedFolder = null;
	/**
	 * While true, the expansion and selection listeners skip PXConnectApp.updateStatus.
	 */
	protected boolean mRenaming = false;
	/**
	 * Raised only for the part of refresh that re-reads the selection and re-explores the root.
	 */
	protected boolean mDontPaint = false;
	/**
	 * True only while the JTree dispatches a mouse or key event, so the selection listener can
	 * tell a user's click or keystroke from calls such as selectFolderNode.
	 */
	protected boolean mProcessingMouseOrKeyEvent = false;
	/**
	 * Captured in canPaste and used by copy, so copy depends on canPaste having run at least once.
	 */
	protected DeviceExplorer mDeviceExplorer = null;
	
	public TreePanel(FileBrowser fileBrowser, IPXDevice device, boolean showRoot) {
		super();
		mFileBrowser = fileBrowser;
		mDevice = device;
		createTree(showRoot);
		
		// Drag-and-drop wiring is deferred to the event queue, so it runs after the constructor
		// has returned.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				initDND();
			}
		});
	}
	
	public TreeModel createTreeModel() {
		FileNode rootNode = new FileNode(mDevice.getRoot());
		// Only the root is explored up front so its children exist for the first display; deeper
		// levels wait for treeExpanded.
		rootNode.explore();

		return new DefaultTreeModel(rootNode);
	}
	
	@SuppressWarnings("serial")
	public void createTree(boolean showRoot)
	{
		mTree = new JTree(createTreeModel()) {
			// Remembers whether the last press was a popup trigger, so the matching release can be
			// judged.
			private boolean popUp = false;

			protected void processMouseEvent(MouseEvent e) {
				// Cleared in the finally block so that an exception during dispatch cannot leave
				// the flag set.
				mProcessingMouseOrKeyEvent = true;
				try {
					boolean isMac = PlatformManagement.isMac();

					switch (e.getID()) {
						case MouseEvent.MOUSE_PRESSED:
						popUp = e.isPopupTrigger();
						break;

						case MouseEvent.MOUSE_RELEASED:
						if (isMac && popUp)
						// Workaround on the Mac, overrides default behavior
						{
							// If we don't swallow the click, the JPopupMenu
							// gets displayed, then disappears.
							e.consume();
						}
						break;
					}

					super.processMouseEvent(e);
				} finally {
					mProcessingMouseOrKeyEvent = false;
				}
			}

			protected void processKeyEvent(KeyEvent e) {
				mProcessingMouseOrKeyEvent = true;
				try {
					super.processKeyEvent(e);
				} finally {
					mProcessingMouseOrKeyEvent = false;
				}
			}
		};
		
		mRenderer = new FileTreeCellRenderer();
		mTree.setCellRenderer(mRenderer);
		mCellEditor = new FileTreeCellEditor();
		mTree.setCellEditor(mCellEditor);

		// The custom UI receives this panel.
		mTree.setUI(new MyTreeUI(this));
		// Editing must be on for rename to start in-place editing through startEditingAtPath.
		mTree.setEditable(true);
		mTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.setRootVisible(showRoot);
		// A negative row height lets the renderer size each row itself.
		mTree.setRowHeight(-1);
		mTree.setInheritsPopupMenu(true);
		mDefaultSelectionBackground = mRenderer.getBackgroundSelectionColor();
		mDefaultSelectionForeground = mRenderer.getTextSelectionColor();
		
		//Removing standard keystrokes for Copy, Paste, Delete, Escape and Rename
		InputMap inputMap = mTree.getInputMap(JComponent.WHEN_FOCUSED).getParent();
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
	    inputMap.remove(KeyStroke.getKeyStroke("pressed ESCAPE"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));
		
		JScrollPane scrollPane = new JScrollPane(mTree);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		scrollPane.setInheritsPopupMenu(true);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		mTree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeCollapsed(TreeExpansionEvent e)
			{
				TreePath path = e.getPath();
				ExplorableTreeNode node = (ExplorableTreeNode) path
						.getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

				// The root keeps its children so that a tree with a hidden root still shows its
				// top level; other nodes forget theirs and re-read the device on the next
				// expansion.
				if (model.getRoot() != node) {
					node.unExplore();
					model.nodeStructureChanged((TreeNode) node);
				}
			}

			public void treeExpanded(TreeExpansionEvent e)
			{
				// Busy is cleared through invokeLater, so it stays on until events already queued
				// by this expansion have run.
				MainFrame.busy(true);
				if (mDevice instanceof PXDevice)
				{
					PXConnectApp.getInstance().checkDeviceStillResponsive();
				}

				TreePath path = e.getPath();
				ExplorableTreeNode node = (ExplorableTreeNode) path.getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

				// Manually invoke explore of node
				node.explore();
				// Without this notification the JTree would keep its old row cache and not show
				// the freshly explored children.
				model.nodeStructureChanged((TreeNode) node);
				
				if (mDevice instanceof PXDevice && !mRenaming)
				{
					PXConnectApp.getInstance().updateStatus();
				}
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() 
					{
						MainFrame.busy(false);
					}
				});
			}
		});

		mTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				MainFrame.busy(true);
				// The responsiveness check and the status update run only for user-driven changes,
				// not for the many programmatic selections made while walking paths.
				if (mDevice instanceof PXDevice && mProcessingMouseOrKeyEvent)
				{
					PXConnectApp.getInstance().checkDeviceStillResponsive();
				}
				ExplorableTreeNode node = (ExplorableTreeNode) e.getPath().getLastPathComponent();
				fireSelectionChangedListener((TreeNode) node);
				
				if (mDevice instanceof PXDevice && !mRenaming && mProcessingMouseOrKeyEvent)
				{
					PXConnectApp.getInstance().updateStatus();
				}
				// The description and busy reset are deferred, while updateActionState below runs
				// at once.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						IPXFile selectedFolder = getSelectedFolder();
						if (null == selectedFolder)
						{
							mFileBrowser.setDescription("");
						}
						else
						{
							mFileBrowser.setDescription("- " + selectedFolder.getDisplayName());
						}
						MainFrame.busy(false);
					}
				});
				mFileBrowser.updateActionState();
			}
		});
		
		mTree.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				super.focusGained(e);
				// Gaining focus makes this panel the current one for CurrentPanelListener
				// instances.
				fireCurrentPanelChanged();
			}
		});
	}
	
	public synchronized void selectFolderAtPoint(Point point)
	{
		TreePath path = mTree.getPathForLocation(point.x, point.y);
		// Does nothing when no row lies under the point.
		if (path != null && mTree.getSelectionPath() != path)
		{
			mTree.setSelectionPath(path);
		}
	}
	
	public synchronized void expandFolderAtPoint(Point point)
	{
		TreePath path = mTree.getPathForLocation(point.x, point.y);
		if (path != null && mTree.getSelectionPath() != path)
		{
			mTree.expandPath(path);
		}
	}
	
	public FileNode getSelectedFolderNode() 
	{
		// A nonresponsive device yields no selection, which also makes getSelectedFolder and the
		// can* checks treat the view as empty.
		if (mDevice.isNonResponsive()) {
			return null;
		}
		TreePath selectedTreePath = mTree.getSelectionPath();
		if (selectedTreePath != null) 
		{
			return (FileNode) selectedTreePath.getLastPathComponent();
		}
		return null;
	}

	public IPXFile getSelectedFolder() 
	{
		FileNode fileNode = getSelectedFolderNode();
		if (null != fileNode)
		{
			return fileNode.getFile();
		}
		return null;
	}

	// Selects the child of the current folder that matches the given folder.
	// The selected folder is not changed when no child matches.
	public void selectFolderInCurrentFolder(IPXFile folder)
	{
		if (mDevice.isNonResponsive()) {
			return;
		}
		TreePath selectedTreePath = mTree.getSelectionPath();
		FileNode curNode = null;
		FileNode treeRoot = (FileNode)mTree.getModel().getRoot();
		
		if (selectedTreePath != null)
		{
			curNode = (FileNode) selectedTreePath.getLastPathComponent();
		}
		else
		{
			curNode = treeRoot;
			selectedTreePath = new TreePath(curNode);
			mTree.setSelectionPath(selectedTreePath);
		}
		
		// Expanding first fires treeExpanded, which explores the node, so its children are present
		// for the loop below.
		mTree.expandPath(selectedTreePath);

		Enumeration childEnum= curNode.children(); 
		FileNode curChild = null; 
		FileNode foundNode = null; 
		while(childEnum.hasMoreElements()) 
		{ 
			curChild = (FileNode)childEnum.nextElement();
			if(curChild.toString().equals(folder.getDisplayName()))
			{
				foundNode = curChild;
				selectedTreePath = selectedTreePath.pathByAddingChild(curChild);
				break;
			}
		}

		if (null == foundNode)
		{
			foundNode = treeRoot;
		}
		// On no match, selectedTreePath is still the current folder's path, so the current folder
		// is reselected and shown.
		mTree.scrollPathToVisible(selectedTreePath);
		mTree.setSelectionPath(selectedTreePath);
	}
	
	public void selectFolderNode(String folderPath)
	{
		selectFolderNode(folderPath, true);
	}
	
	/**
	 * Element 0 of the split string is taken to be the root and is not compared; matching starts
	 * at element 1. For segments [R, A, B], the walk expands R and matches A, then expands A and
	 * matches B at index 2 (length-1), which ends the loop. If A is missing, curChild ends as the
	 * last child or null and differs from curNode, so the loop stops and the deepest matched path,
	 * here the root, is selected.
	 */
	public void selectFolderNode(String folderPath, boolean scrollToSelection)
	{
		if (mDevice.isNonResponsive()) {
			return;
		}
		FileNode treeRoot = (FileNode)mTree.getModel().getRoot();
		FileNode foundNode = null;
		FileNode curNode = treeRoot;
		TreePath treePath = new TreePath(curNode);
		// The root is selected up front; the final setSelectionPath replaces this with the deepest
		// matched path.
		mTree.setSelectionPath(treePath);
		
		// An empty string splits into one element, so the loop is skipped and the root stays
		// selected; refresh relies on this.
		String[] hierarchy = folderPath.split(FileNode.HIERARCHY_SEPARATOR);
        for (int hierarchyIndex = 0; null == foundNode && hierarchyIndex < hierarchy.length-1; ) 
        {
        	// Expanding makes treeExpanded explore curNode before its children are enumerated.
        	mTree.expandPath(treePath);
        	hierarchyIndex++;
        	Enumeration childEnum = curNode.children();
        	FileNode curChild = null;
        	while(childEnum.hasMoreElements())
        	{ 
        		curChild = (FileNode)childEnum.nextElement();
        		if (curChild.toString().equals(hierarchy[hierarchyIndex])) 
        		{
        			curNode = curChild;
        			treePath = treePath.pathByAddingChild(curChild);
        			if (hierarchy.length-1 == hierarchyIndex)
        			{
        				foundNode = curChild;
        			}
                	break;
                }
            }

            // After a match, curNode and curChild are the same node. Any other outcome (no match,
            // or no children) ends the walk at the last matched node.
            if (curNode != curChild)
            {
            	foundNode = curNode;
            }
        }
		
		if (null == foundNode)
		{
			foundNode = treeRoot;
		}
		if (scrollToSelection)
		{
			mTree.scrollPathToVisible(treePath);
		}
		mTree.setSelectionPath(treePath);
	}
	
	public boolean isViewSelected() {
		return mViewSelected;
	}

	public void selectView(boolean select) {
		// The active view gets a black border and the default selection colours. An inactive view
		// shows its selection in light gray with normal text colour.
		setBorder(BorderFactory.createLineBorder(
				select ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
		mRenderer
				.setBackgroundSelectionColor(select ? mDefaultSelectionBackground
						: GUIConstants.LIGHTER_GRAY);
		mRenderer
				.setTextSelectionColor(select ? mDefaultSelectionForeground
						: mRenderer.getTextNonSelectionColor());
		mViewSelected = select;
		if (!mViewSelected) {
			if (mTree.isEditing()) {
				// Leaving the view commits any rename that is in progress instead of discarding
				// it.
				mCellEditor.stopCellEditing();
			}
		} else {
			mTree.requestFocus();
		}
	}

	public void addSelectionChangedListener(SelectionChangedListener listener) {
		listenerList.add(SelectionChangedListener.class, listener);
	}

	public void removeSelectionChangedListener(SelectionChangedListener listener) {
		listenerList.remove(SelectionChangedListener.class, listener);
	}

	public void refresh() {
		// Support PXConnect with more than one device
		if (mDevice instanceof PXDevice && mDevice != PXConnectApp.getInstance().connectedDevice()) {
			// Another PXDevice has been connected
			mDevice = PXConnectApp.getInstance().connectedDevice();
			// The tree is first given a blank model and listeners see its root, so dependent views
			// clear the old device's contents before the new tree is built.
			FileNode blankRoot = new FileNode(new PXFile(mDevice, ""));
			mTree.setModel(new DefaultTreeModel(blankRoot));
			fireSelectionChangedListener(blankRoot);
			mTree.setModel(createTreeModel());
		}

		if (mDevice instanceof PXDevice)
		{
			PXConnectApp.getInstance().checkDeviceStillResponsive();
		}

		mDontPaint = true;
		FileNode selectedFolderNode = getSelectedFolderNode();
		try
		{
			// Falls back to the root when nothing is selected, the folder is gone, or the
			// existence check fails on the device.
			if (null == selectedFolderNode || !selectedFolderNode.getFile().doesExist())
			{
				selectedFolderNode = (FileNode)mTree.getModel().getRoot();
			}
		}
		catch (DeviceException e)
		{
			selectedFolderNode = (FileNode)mTree.getModel().getRoot();
		}
		
		// The selection and the open paths are captured as strings before re-exploring, because
		// they are looked up again by name afterwards.
		String hierarchy = selectedFolderNode.getHierarchy();
		FileNode root = (FileNode)mTree.getModel().getRoot();
		
		String[] exploredNodes = rememberExploredNodes(root);
		try
		{
			if (root.getFile().doesExist())
			{
				// Reexplore the root node
				root.explore();
			}
		}
		catch (DeviceException de)
		{
			// device does not exist anymore
			// ignore it
		}
		mDontPaint = false;
		
		DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
		// Selecting the root (the empty path) before nodeStructureChanged keeps the selection off
		// nodes that the structure change may discard; scrolling is skipped here.
		selectFolderNode("", false);
		model.nodeStructureChanged(root);
		
		restoreExploredNodes(exploredNodes);
		
		selectFolderNode(hierarchy);
	}
	
	private String[] rememberExploredNodes(FileNode root)
	{
		Vector<String> strings = new Vector<String>();
		recursiveRememberExploredNodes(root, strings);
		return strings.toArray(new String[strings.size()]);
	}
	
	/**
	 * Records only the deepest explored nodes, since reopening a path reopens its ancestors too.
	 * Example: the root is explored, A is explored with unexplored children, and B is unexplored;
	 * A records itself because it added nothing below it, B adds nothing, and the root is skipped
	 * because the list grew.
	 */
	private void recursiveRememberExploredNodes(FileNode node, Vector<String> strings)
	{
		if (node.isExplored())
		{
			int vectorLength = strings.size();
			
			int childcount = node.getChildCount();
			if (childcount > 0)
			{
				FileNode aNode = (FileNode)node.getFirstChild();
				while (aNode != null)
				{
					recursiveRememberExploredNodes(aNode, strings);
					aNode = (FileNode)aNode.getNextSibling();
					
				}
			}
			
			// no additional nodes found?
			// -> add this node
			if (vectorLength == strings.size())
			{
				strings.add(node.getHierarchy());
			}
		}
	}
	
	private void restoreExploredNodes(String[] exploredNodes)
	{
		FileNode treeRoot = (FileNode)mTree.getModel().getRoot();

		// Uses the same name walk as selectFolderNode but expands instead of selecting. The final
		// expandPath opens the deepest matched node, which is the remembered node itself on a full
		// match.
		for (int i = 0; i < exploredNodes.length; i++)
		{
			FileNode curNode = treeRoot;
			FileNode foundNode = null;
			TreePath treePath = new TreePath(curNode);
			
			String[] hierarchy = exploredNodes[i].split(FileNode.HIERARCHY_SEPARATOR);
	        for (int hierarchyIndex = 0; null == foundNode && hierarchyIndex < hierarchy.length-1; ) 
	        {
	        	mTree.expandPath(treePath);
	        	hierarchyIndex++;
	        	Enumeration childEnum = curNode.children();
	        	FileNode curChild = null;
	        	while(childEnum.hasMoreElements())
	        	{ 
	        		curChild = (FileNode)childEnum.nextElement();
	        		if (curChild.toString().equals(hierarchy[hierarchyIndex])) 
	        		{
	        			curNode = curChild;
	        			treePath = treePath.pathByAddingChild(curChild);
	        			if (hierarchy.length-1 == hierarchyIndex)
	        			{
	        				foundNode = curChild;
	        			}
	                	break;
	                }
	            }

	            if (curNode != curChild)
	            {
	            	foundNode = curNode;
	            }
	        }
	        
			mTree.expandPath(treePath);
		}
	}
	
	public boolean canCopy() {
		// Single selection mode keeps this count at 0 or 1.
		return mTree.getSelectionCount() > 0;
	}

	public void copy() {
		IPXFile selectedFolder = getSelectedFolder();
		if (null == selectedFolder) {
			return;
		}

		List fileList = new ArrayList(1);
		fileList.add(selectedFolder);

		Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
		Clipboard clipboard = getToolkit().getSystemClipboard();

		// The selected folder is put on the system clipboard as a one-element list, with no
		// clipboard owner.
		clipboard.setContents(transferable, null);
		
		mDeviceExplorer.updateActionState();
	}

	/**
	 * True when the clipboard offers either host files or device files and lists at least one
	 * flavor. The explorer is also remembered for copy.
	 */
	public boolean canPaste(DeviceExplorer deviceExplorer) {
		DataFlavor deviceFileList = DeviceFileList.deviceFileListFlavor;

		boolean pasteOk = false;
		boolean isHostFile = true;
		boolean isDeviceFile = true;
		mDeviceExplorer = deviceExplorer;
		
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable clbdContents = clipboard.getContents(this);
		if (null == clbdContents) {
			return false;
		}

		isHostFile = clbdContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		isDeviceFile = clbdContents.isDataFlavorSupported(deviceFileList);

		if (isHostFile || isDeviceFile) {
			if (clbdContents.getTransferDataFlavors().length <= 0) {
				pasteOk = false;
			} else {
				pasteOk = true;
			}
		}
		return (pasteOk);
	}

	public void paste() {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable tr = clipboard.getContents(this);

		IPXFile destFolder = getSelectedFolder();

		// The destination may be null when nothing is selected; what happens then is left to
		// SendProcessing.
		SendProcessing.getInstance().doSendProcessing(tr, destFolder, mFileBrowser);
	}
	
	public boolean canDelete()
	{
		// Delete has the same rule as rename: a selection that is not the root.
		return canRename();
	}
	
	public void delete() {
		IPXFile ipxfile = getSelectedFolder();
		if (null == ipxfile) {
			return;
		}

		DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[] { ipxfile }, mFileBrowser);
	}

	public boolean canRename() {
		return canCopy() && null != getSelectedFolderNode() && !getSelectedFolderNode().isRoot();
	}

	public void rename() {
		// Rename is done by in-place cell editing on the single selected path.
		if (mTree.getSelectionCount() != 1) {
			return;
		}

		TreePath selPath = mTree.getSelectionPath();
		mTree.startEditingAtPath(selPath);
	}

	public boolean canCreateFolder() {
		return canCopy();
	}

	public synchronized void createFolder() throws DeviceHierarchyException {
		IPXFile parent = getSelectedFolder();
		FileNode parentNode = getSelectedFolderNode();
		if (parent == null) {
			parent = mDevice.getRoot();
		}
		mCreatedFolder = null;

		// On a PX device, folders may be created only directly under the device root; any other
		// parent throws DeviceHierarchyException.
		if (parent instanceof PXFile && !parent.equals(parent.getDevice().getRoot())) {
			throw new DeviceHierarchyException();
		}

		final IPXFile finalParent = parent;
		final PXStatus status = new PXStatus(); 
		// The unique-name directory is made inside CouldTakeAwhile, and both status and
		// mCreatedFolder are read right after start returns.
		CouldTakeAwhile createFolder = new CouldTakeAwhile(
			new Runnable()
			{
				public void run()
				{
					mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(
							finalParent,
							ResourceManagement.getRes().getString("CreateFolder.NewFolderName"), 
							status);
				}
			}
		);
		createFolder.start();
		
		if (status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			// The new folder's path is the parent's hierarchy plus its display name, which is the
			// same string form that selectFolderNode walks.
			final String hierarchy = parentNode.getHierarchy() + FileNode.HIERARCHY_SEPARATOR + mCreatedFolder.getDisplayName();

			// Refresh all GUI panels/views, just to get the new folder
			// inserted in the tree
			mFileBrowser.refresh();
			// Selection and rename are queued after the refresh, so the new node is in the tree
			// and opens straight into editing for the user to name it.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					selectFolderNode(hierarchy);
					rename();
				}
			});
		}
	}

	public FileBrowser getFileBrowser() {
		return mFileBrowser;
	}

	public void toParentFolder()
	{
		FileNode selectedFolderNode = getSelectedFolderNode();
		FileNode root = (FileNode)mTree.getModel().getRoot();
		try
		{
			if (null != selectedFolderNode && selectedFolderNode.getFile().doesExist() &&
					!selectedFolderNode.equals(root))
			{
				String hierarchy = selectedFolderNode.getHierarchy();
				// The last separator is cut off to reach the parent path, e.g. segments R, A, B
				// become R, A. An index of 0 or -1 leaves the string unchanged.
				int index = hierarchy.lastIndexOf(FileNode.HIERARCHY_SEPARATOR);
				if (index > 0)
				{
					hierarchy = hierarchy.substring(0, index);
				}
				selectFolderNode(hierarchy);
			}
			else
			{
				// When the selection is missing, is the root, or no longer exists, the root is
				// selected instead.
				selectFolderNode(root.getHierarchy());
			}
		}
		catch (DeviceException e)
		{
			selectFolderNode(root.getHierarchy());
		}
	}
	
	private void fireSelectionChangedListener(TreeNode treeNode) {
		SelectionChangedListener[] listeners = listenerList
				.getListeners(SelectionChangedListener.class);

		// Listeners are called in the order that listenerList.getListeners returns them, on the
		// caller's thread.
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].selectionChanged(treeNode);
		}
	}
	
	TreeDropTarget mDropTarget;
	TreeDragSource mDragSource;

	protected void initDND(){
		mTree.setEnabled(true);

		// The tree is both a drop target and a drag source; dragging offers copy only.
		mDropTarget = new TreeDropTarget(mTree, this);

		mDragSource = new TreeDragSource(mTree, this, DnDConstants.ACTION_COPY);
		
		// A second drop target on the panel itself handles drops that land outside the tree
		// component.
		new TreeDropTarget(this, this);
	}

	public void addCurrentPanelListener(CurrentPanelListener listener) {
		listenerList.add(CurrentPanelListener.class, listener);
	}

	public void removeCurrentPanelListener(CurrentPanelListener listener) {
		listenerList.remove(CurrentPanelListener.class, listener);
	}
	
	protected void fireCurrentPanelChanged()
	{
		CurrentPanelListener[] listeners = listenerList
				.getListeners(CurrentPanelListener.class);

		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].panelChanged(this);
		}
	}
}
