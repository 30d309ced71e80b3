/*
 * Shows the entries of the folder picked in the tree as a column-wrapping list of names with
 * icons, acting as the list-style file view. The tree calls selectionChanged, which reloads
 * FileListModel. List selection changes ask the FileBrowser to refresh action state, and gaining
 * focus sends panelChanged(this) to registered listeners so the browser knows the current panel.
 * Copy puts the selected files on the system clipboard, paste hands clipboard contents to
 * SendProcessing, and delete hands the selection to DeleteProcessing. mDeviceExplorer is set only
 * by canPaste, so copy depends on canPaste having run first with a non-null explorer.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * Display file listing of the selected device/folder in a JList.  The
 * current requirements is that aside from locking the file name for
 * editing, no details (other than the file name) are included for each
 * file/folder entry.
 */
public class FileList extends JPanel implements IFileView, ICopyPasteable,
                                                ICreateFolderable {
    /**
     * Pixel size each folder starts with. FileItemRenderer only ever widens the fixed width as
     * longer names render, and selectionChanged resets both values so a new folder does not
     * inherit an old wide column.
     */
    private final static int STARTING_CELL_HEIGHT = 18;
    private final static int STARTING_CELL_WIDTH = 100;

    protected TreePanel mTreePanel = null;
    protected FileListModel mFileListModel = null;
    protected JEditableList mList = null;
    protected FileBrowser mFileBrowser = null;
    protected boolean mViewSelected = false;
    /**
     * The list's own selection colours, saved at construction before selectView can replace them
     * with grey, so that an active view gets them back.
     */
    protected Color mDefaultSelectionBackground;
    protected Color mDefaultSelectionForeground;

    protected FileViewCommon mFileViewCommon = null;

    /**
     * Stays null until canPaste stores the explorer passed to it; copy calls through it.
     */
    protected DeviceExplorer mDeviceExplorer = null;

    public FileList(FileBrowser fileBrowser, TreePanel treePanel) {
        mFileBrowser = fileBrowser;
        mTreePanel = treePanel;
        mFileListModel = new FileListModel();
        mList = new DragMultipleList(mFileListModel);
        // Cells fill a column top to bottom and then start a new column; with a visible row count
        // of zero, the number of rows follows the viewport height.
        mList.setLayoutOrientation(JList.VERTICAL_WRAP);
        mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
        mList.setFixedCellWidth(STARTING_CELL_WIDTH);
        mDefaultSelectionBackground = mList.getSelectionBackground();
        mDefaultSelectionForeground = mList.getSelectionForeground();
        // Any change in selection goes through FileBrowser.updateActionState, which forwards to
        // the DeviceExplorer when one was given.
        mList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    mFileBrowser.updateActionState();
                }
            });
        // Since we are registering our key event handlers to perform
        // copy, paste and delete, we have to make sure 
        // the automatic key handlers are removed.
        InputMap inputMap = mList.getInputMap(JComponent.WHEN_FOCUSED).getParent();
        // Bindings are removed from the parent map because the look-and-feel defaults live there
        // rather than in the list's own focused map. Both the ctrl and meta forms go, so the Mac
        // command key is covered too.
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));

        JScrollPane scrollPane = new JScrollPane(mList);
        scrollPane.setMinimumSize(new Dimension(100, 100));
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(scrollPane);
        setBackground(Color.white);
        mList.setBackground(Color.white);
        scrollPane.getViewport().setBackground(Color.white);

        // Runs after mList and mFileListModel exist, since the drag source and drop target are
        // built around them.
        initDND();

        FileItemRenderer itemRenderer = new FileItemRenderer();
        mList.setCellRenderer(itemRenderer);
        
        // wrap items to fill the available height
        mList.setVisibleRowCount(0);
        // setup the common view stuff.
        mFileViewCommon = new FileViewCommon(this);
        // FileViewCommon receives this view and supplies the shared mouse handling and the cell
        // editor that rename relies on.
        mList.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
        mList.setCellEditor(mFileViewCommon.getFileViewCellEditor());
        // Taking keyboard focus makes this the current panel: listeners, the FileBrowser among
        // them, receive panelChanged(this).
        mList.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                System.out.println("FileList is gaining focus");
                super.focusGained(e);
                fireCurrentPanelChanged();
            }
        });

        loadUserSettings();
    }

    /**
     * A non-responsive device gets a null folder node instead of a listing. Otherwise the old
     * selection is cleared first so its indices are not applied to the new folder's entries, and
     * the cell size returns to the starting values before the model loads the folder.
     */
    public void selectionChanged(TreeNode treeNode) {
        // Use TreePanel node directly

        // Need to check for device status here
        if (((FileNode)treeNode).getFile().getDevice().isNonResponsive())
            mFileListModel.setFolderNode(null);
        else {
            mList.clearSelection();
            mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
            mList.setFixedCellWidth(STARTING_CELL_WIDTH);
            mFileListModel.setFolderNode((FileNode)treeNode);
        }
    }

    public void refresh() {
        mFileListModel.refresh();
    }

    public FileNode getFolderNode() {
        return mFileListModel.getFolderNode();
    }
    
    /**
     * JList returns the indices in ascending order; FileBrowser passes them to the other view's
     * setSelectedRows when switching views.
     */
    public int [] getSelectedRows() {
        return mList.getSelectedIndices();
    }
    
    /**
     * Each index becomes its own one-row interval, so a non-contiguous selection carried over from
     * the table view survives. An empty array only clears the selection.
     */
    public void setSelectedRows(int [] rows) {
        ListSelectionModel selModel = mList.getSelectionModel();
        selModel.clearSelection();
        // doesn't report what's failed (yet)
        for (int i = 0; i < rows.length; i++)
            selModel.addSelectionInterval(rows[i], rows[i]);
    }

    public void openFolderAtPoint(Point point) {
        // locationToIndex returns the nearest cell even when the point lies beyond every cell, so
        // the cell-bounds test below makes sure the point is really on the item.
        int row = mList.getUI().locationToIndex(mList, point);
        if (row < 0 || row >= mList.getModel().getSize())
            return;
        if (mList.getCellBounds(row, row).contains(point)) {
            IPXFile file = (IPXFile ) mList.getModel().getElementAt(row);
            try {
                if ( file.isFolder() ) {
                    // set the selected row (there should only be one selected)
                    ListSelectionModel selModel = mList.getSelectionModel();
                    selModel.setSelectionInterval(row, row);
                    mTreePanel.selectFolderInCurrentFolder(file);
                }
            } catch (DeviceException e) {
                // The exception message is used as a resource key to look up the text shown to the
                // user.
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
                    ResourceManagement.getRes().getString(e.getMessage()));
            }
        }
    }

    /*
    * Select a file in the folderNode (if present)
    */
    public boolean selectFile(IPXFile file) {
        // findFile matches with equals, so the first equal entry is selected, replacing any
        // existing selection, and scrolled into view. False means the file is not in this folder.
        int row = findFile( file );
        if (row >= 0) {
            // Then select
            setSelectedRows(new int [] { row });
            // And scroll to view
            Rectangle selectedRect = mList.getCellBounds(row, row);
            mList.scrollRectToVisible(selectedRect);
            return true;
        }
        
        return false;
    }

    public IPXFile [] getSelectedFiles() {
        // Entries come back in the order of the selected indices, and an empty selection gives an
        // empty array.
        int[] selectedRows = mList.getSelectedIndices();
        if (null == selectedRows)
            return null;
        List fileList = new ArrayList(selectedRows.length);
        IPXFile ipxfile = null;
        for (int i = 0; i < selectedRows.length; i++) {
            ipxfile = (IPXFile ) mList.getModel().getElementAt(
                                                  selectedRows[i]);
            fileList.add(ipxfile);
        }
        return (IPXFile []) fileList.toArray(new IPXFile [fileList.size()]);
    }

    public TreePanel getTreePanel() {
        return mTreePanel;
    }

    public boolean isViewSelected() { return mViewSelected; }
    
    public void selectView(boolean select) {
      // An active view gets a black border and its saved selection colours. An inactive one gets a
      // light grey border and grey selection with the normal text colour.
      setBorder(BorderFactory.createLineBorder(select ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
      mList.setSelectionBackground(select ? mDefaultSelectionBackground : 
        GUIConstants.LIGHTER_GRAY);
      mList.setSelectionForeground(select ? mDefaultSelectionForeground : mList.getForeground());
      mViewSelected = select;
      // Requesting focus leads to panelChanged through the focus listener once focus actually
      // arrives.
      if (mViewSelected)
          mList.requestFocus();
  }

    public void loadUserSettings() {
    }

    public void persistUserSettings() {
    }

    public FileBrowser getFileBrowser() {
        return mFileBrowser;
    }

    /**
     * Move up to the parent folder.
     */
    public void toParentFolder() {
        mTreePanel.toParentFolder();
    }

    /* =============================================================
     *  ICopyPasteable
     *  =============================================================
     */
    public boolean canCopy() {
        return mList.getSelectedIndices().length > 0;
    }

    /**
     * Builds the same list as getSelectedFiles, wraps it in a transferable and passes no owner, so
     * no lost-ownership callback follows.
     */
    public void copy() {
        int[] selectedRows = mList.getSelectedIndices();
        if (null == selectedRows)
            return;
        List fileList = new ArrayList(selectedRows.length);
        IPXFile ipxfile = null;
        for (int i = 0; i < selectedRows.length; i++) {
            ipxfile = (IPXFile ) mList.getModel().getElementAt(
                                                  selectedRows[i]);
            fileList.add(ipxfile);
        }
        Transferable t = TransferableFactory.createIPXFileListTransferable(fileList);
        Clipboard cb = getToolkit().getSystemClipboard();
        // Added to clipboard with no lost ownership notification.
        cb.setContents(t, null);
        mDeviceExplorer.updateActionState();
    }
    
    /**
     * Paste is offered when the clipboard holds a host file list or a device file list; any other
     * content returns false. The explorer argument is kept for later use by copy.
     */
    public boolean canPaste(DeviceExplorer devEx) {
        DataFlavor deviceFileList = DeviceFileList.deviceFileListFlavor;
        boolean pasteOk = false;
        boolean isHostFile = true;
        boolean isDeviceFile = true;
        mDeviceExplorer = devEx;
        Clipboard cb = getToolkit().getSystemClipboard();
        Transferable clbdContents = cb.getContents(this);
        if (null == clbdContents)
            return false;
        isHostFile = clbdContents.isDataFlavorSupported(
            DataFlavor.javaFileListFlavor);
        isDeviceFile = clbdContents.isDataFlavorSupported(deviceFileList);
        if ((isHostFile == true) || (isDeviceFile == true)) {
            if (clbdContents.getTransferDataFlavors().length <= 0)
                pasteOk = false;
            else {
                pasteOk = true;
            }
        }
        return pasteOk;
    }

    public void paste() {
        Clipboard cb = getToolkit().getSystemClipboard();
        Transferable tr = cb.getContents(this);
        // The target is the folder being shown unless exactly one entry is selected and it is a
        // folder. Selecting only a folder named docs pastes into docs, while two selected entries
        // paste into the current folder. A DeviceException from isFolder keeps the current folder.
        IPXFile destFolder = getFolderNode().getFile();
        IPXFile [] selectedFiles = getSelectedFiles();
        if (null != selectedFiles && selectedFiles.length == 1) {
            try
            {
                if (selectedFiles[0].isFolder())
                    destFolder = selectedFiles[0];
            }
            catch (DeviceException de) {}
        }
        
        SendProcessing.getInstance().doSendProcessing(tr, destFolder, mFileBrowser);
    }

    /* =============================================================
      *  ICopyPasteable
      *  =============================================================
      */
    public boolean canDelete() {
        return mList.getSelectedIndices().length > 0;       
    }

    public boolean isEditing() {
        return mList.isEditing();
        
    }
    
    public void delete() {
        IPXFile[] selectedFiles = getSelectedFiles();
        if (null == selectedFiles)
            return;
        DeleteProcessing.getInstance().doDeleteProcessing(selectedFiles, mFileBrowser);
    }
    
    
    public void selectAll() {
        // Clears the selection, then selects the whole range from 0 to the last index as one
        // interval.
        mList.clearSelection();
        mList.setSelectionInterval(0, mList.getModel().getSize() - 1);
    }
    
    public boolean canRename () {
      return mList.getSelectedIndices().length == 1;
    }
    
    public void rename() {
        if (mList.getSelectedIndices().length > 1)
            return;  // Can only rename one.
        // The synthesized event is a triple click at the origin with no modifiers. editCellAt
        // receives it together with the selected index, so the editor from FileViewCommon decides
        // whether editing starts.
        MouseEvent synthesizedEvent = new MouseEvent(
          this,
          MouseEvent.MOUSE_CLICKED,  // id
          0,                         // when,
          0,                         // modifiers,
          0,                         // x,
          0,                         // y,
          3,                         // click count
          false);                    // popup trigger
        int index = mList.getSelectedIndex();
        mList.editCellAt(index, synthesizedEvent);
    }
        
    public boolean canCreateFolder() {
        return true;
    }

    public void createFolder() throws DeviceHierarchyException {
      mFileViewCommon.createFolder();
    }
            
    /******************************************************************************
      * Setup drag and drop.
      ******************************************************************************/
    ListDragSource mDragSource = null;
    FileViewDropTarget mDropTarget = null;

    /**
     * As a drag source the list offers only the copy action, and drops onto it are handled by a
     * FileViewDropTarget tied to this view.
     */
    protected void initDND() {
        // Add drag and drop capabilities to the list
        mDragSource = new ListDragSource(
          mList, 
          mFileListModel, 
          DnDConstants.ACTION_COPY
        );
        mDropTarget =  new FileViewDropTarget(mList, this);
    }

    /* =============================================================
     *  Current Panel / Listener interface implementation 
     * =============================================================
     */
    public void addCurrentPanelListener(CurrentPanelListener listener) {
        // Listeners are kept in JComponent's listenerList under the CurrentPanelListener key.
        // Duplicates are kept, and each copy is notified.
        listenerList.add(CurrentPanelListener.class, listener);
    }
    
    public void removeCurrentPanelListener(CurrentPanelListener listener) {
        listenerList.remove(CurrentPanelListener.class, listener);
    }

    /**
     * Notify listeners that this panel is now the current panel.
     */
    public void fireCurrentPanelChanged() {
        CurrentPanelListener[] listeners = 
              listenerList.getListeners(CurrentPanelListener.class);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].panelChanged(this);
    }

    protected int findFile ( IPXFile file) {
      ListModel model = mList.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        if (model.getElementAt(i).equals(file))
          return i;
      }
      return -1; // not found
        
      }
}
