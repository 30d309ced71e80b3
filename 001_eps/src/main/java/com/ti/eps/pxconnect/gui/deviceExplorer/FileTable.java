package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

/**
 * Table Panel to view the list of files
 *
 *
 */
public class FileTable extends JPanel implements IFileView, ICopyPasteable, ICreateFolderable {
	protected TreePanel mTreePanel = null;

	protected FileTableModel mFileTableModel = null;

	protected JTable mTable = null;

	protected SortableTableModelDecorator mTableSorter = null;

	protected FileBrowser mFileBrowser = null;

	protected boolean mViewSelected = false;

	protected Color mDefaultSelectionBackground;

	protected Color mDefaultSelectionForeground;

	protected FileViewCommon mFileViewCommon = null;

	protected DeviceExplorer mDeviceExplorer = null;

	public FileTable(FileBrowser fileBrowser, TreePanel treePanel) {
		mFileBrowser = fileBrowser;
		mTreePanel = treePanel;

		// The model depends on the browser's device; it is wrapped by the sorter, so the table's
		// row indices are view (sorted) indices, not model indices.
		mFileTableModel
				= (fileBrowser.getDevice() instanceof PXDevice)
						? new DeviceFileTableModel()
						: new FileTableModel();
		mTableSorter = new SortableTableModelDecorator(mFileTableModel);
		mTable = new DragMultipleTable(mTableSorter);

		mTable.setShowGrid(false);
		mTable.setCellSelectionEnabled(false);
		mTable.setRowSelectionAllowed(true);
		mTable.setRowHeight(mTable.getRowHeight() + 2);
		mTable.getTableHeader().setReorderingAllowed(false);
		mTable.getTableHeader().setVisible(true);
		mTable.getTableHeader().setResizingAllowed(true);

		mDefaultSelectionBackground = mTable.getSelectionBackground();
		mDefaultSelectionForeground = mTable.getSelectionForeground();

		// Removing these from the parent (look-and-feel) map, not the table's own map, drops the
		// default table bindings for copy, paste, delete, enter, tab, select-all and F2 editing.
		InputMap inputMap = mTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed ENTER"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed TAB"));
		inputMap.remove(KeyStroke.getKeyStroke("shift pressed TAB"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));

		// The sorter gets the table only here because the table itself is built on the sorter.
		mTableSorter.setTable(mTable);

		JScrollPane scrollPane = new JScrollPane(mTable);
		scrollPane.setMinimumSize(new Dimension(100, 100));

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(scrollPane);
		scrollPane.getViewport().setBackground(Color.white);

		initDND();

		// The renderer is registered for column 0's class, so it applies to every column of that
		// class.
		mTable.setDefaultRenderer(mTable.getColumnClass(0),
				new FileItemCellRenderer());

		mFileViewCommon = new FileViewCommon(this);
		mTable.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
		TableColumn col = mTable.getColumnModel().getColumn(0);
		col.setCellEditor(mFileViewCommon.getFileViewCellEditor());

		mTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				fireCurrentPanelChanged();
			}
		});

		mTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						mFileBrowser.updateActionState();
					}
				});

		// Clicks on the empty viewport below the rows land here, not on the table.
		scrollPane.getViewport().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// on the Mac and on Linux the popup is triggered on press
				if (e.isPopupTrigger()) {
					// Each platform reports the trigger only once: on press for the Mac and Linux,
					// on release (below) for Windows.
					fireCurrentPanelChanged();
					getComponentPopupMenu().show((Component) e.getSource(),
							e.getX(), e.getY());
				}
				// Clicking empty space commits any edit in progress before focus returns to the
				// table.
				if (mTable.isEditing())
					mFileViewCommon.getFileViewCellEditor().stopCellEditing();
				super.mousePressed(e);
				mTable.requestFocusInWindow();
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger() && !PlatformManagement.isMac()) {
					getComponentPopupMenu().show((Component) e.getSource(),
							e.getX(), e.getY());
				}
				super.mouseReleased(e);
			}
		});

		loadUserSettings();
	}

	public void selectionChanged(TreeNode node) {
		// A non-responsive device shows an empty list instead of attempting a listing.
		if (((FileNode) node).getFile().getDevice().isNonResponsive())
			mFileTableModel.setFolderNode(null);
		else {
			mTable.clearSelection();
			mFileTableModel.setFolderNode((FileNode) node);
		}
	}

	public void refresh() {
		mFileTableModel.refresh();
	}

	public FileNode getFolderNode() {
		return mFileTableModel.getFolderNode();
	}

	/**
	 * Gets the selected rows.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getSelectedRows()
	 *
	 * @return int[]: An array of selected rows.
	 */
	public int[] getSelectedRows() {
		// Converts view rows to model rows. Example: three rows sorted descending, view row 0 is
		// model row 2.
		int[] selRows = mTable.getSelectedRows();
		for (int i = 0; i < selRows.length; i++) {
			selRows[i] = mTableSorter.modelIndex(selRows[i]);
		}
		return selRows;
	}

	/**
	 * Sets the rows selected.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#setSelectedRows(int[])
	 *
	 * @param rows
	 *            : Array of rows.
	 */
	public void setSelectedRows(int[] rows) {
		ListSelectionModel selModel = mTable.getSelectionModel();
		selModel.clearSelection();
		int currentRow = 0;
		for (int i = 0; i < rows.length; i++) {
			// Takes model indices (as returned by getSelectedRows) and maps them back to view
			// rows.
			currentRow = mTableSorter.viewIndex(rows[i]);
			selModel.addSelectionInterval(currentRow, currentRow);
		}
	}

	/**
	 * Opens the folder at the specified point.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#openFolderAtPoint(java.awt.Point)
	 *
	 * @param point
	 *            : The point at which to open the folder.
	 */

	public void openFolderAtPoint(Point point) {
		// rowAtPoint gives -1 outside any row, which the range check rejects.
		int row = mTable.rowAtPoint(point);
		if (row >= 0 && row < mTable.getRowCount()) {
			IPXFile file = (IPXFile) mTable.getValueAt(row, 0);
			try {
				if (file.isFolder()) {
					ListSelectionModel selModel = mTable.getSelectionModel();
					// Adds to the current selection instead of replacing it; a DeviceException
					// leaves everything unchanged.
					selModel.addSelectionInterval(row, row);
					mTreePanel.selectFolderInCurrentFolder(file);
				}
			} catch (DeviceException e) {
				// ignored
			}
		}
	}


	/**
	 * Select the specified file.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#selectFile(com.ti.eps.pxconnect.app.IPXFile)
	 *
	 * @param file
	 *            : File to be selected.
	 * @return boolean: true: file is selected, otherwise: false.
	 */

	public boolean selectFile(IPXFile file) {
		// findFile searches the sorter, so the row is already a view index, usable directly for
		// selection and scrolling.
		int row = findFile(file);
		if (row >= 0) {
			ListSelectionModel selModel = mTable.getSelectionModel();
			selModel.clearSelection();
			selModel.addSelectionInterval(row, row);
			Rectangle selectedRect = mTable.getCellRect(row, 0, true);
			mTable.scrollRectToVisible(selectedRect);
			return true;
		}
		return false;
	}

	/**
	 * Gets the IPXFile(s) of the selected file(s).
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getSelectedFiles()
	 *
	 * @return IPXFile[] : Array of IPXFile(s) of the selected file(s).
	 */
	public IPXFile[] getSelectedFiles() {
		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows)
			return null;
		List fileList = new ArrayList(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++) {
			IPXFile pxFile
					= (IPXFile)mTable.getModel().getValueAt(selectedRows[i], 0);
			fileList.add(pxFile);
		}
		return (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);
	}

	/**
	 * Returns the TreePanel.
	 *
	 *
	 * @return TreePanel object.
	 */
	public TreePanel getTreePanel() {
		return mTreePanel;
	}

	/**
	 * Checks if this view is selected.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ISelectableView#isViewSelected()
	 *
	 * @return boolean : true if this view is selected else false.
	 */
	public boolean isViewSelected() {
		return mViewSelected;
	}

	/**
	 * Selects this view and changes the UI color when it has focus.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ISelectableView#selectView(boolean)
	 *
	 * @param select
	 *            set true to select the panel.
	 */
	public void selectView(boolean select) {
		// The unfocused view keeps its selection visible in light gray with the normal text color.
		setBorder(BorderFactory.createLineBorder(select
				? Color.BLACK
				: GUIConstants.LIGHTER_GRAY, 2));
		mTable.setSelectionBackground(select
				? mDefaultSelectionBackground
				: GUIConstants.LIGHTER_GRAY);
		mTable.setSelectionForeground(select
				? mDefaultSelectionForeground
				: mTable.getForeground());
		mViewSelected = select;
		if(!mViewSelected){
			// Losing selection commits a pending rename.
			if(mTable.isEditing())
				mFileViewCommon.getFileViewCellEditor().stopCellEditing();
		}else
			mTable.requestFocus();
	}

	TableDragSource mDragSource = null;
	FileViewDropTarget mDropTarget = null;

	protected void initDND() {
		mDragSource = new TableDragSource(mTable, DnDConstants.ACTION_COPY);
		mDropTarget = new FileViewDropTarget(mTable, this);
		// A second drop target on the panel itself lets drops outside the table's rows reach this
		// view.
		new FileViewDropTarget(this, this);

	}

	private static String USER_PROPERTY_COLUMN_WIDTH
			= "FileTable.ColumnWidth";
	private static String USER_PROPERTY_COLUMN_SORTED
			= "FileTable.ColumnSorted";
	private static String USER_PROPERTY_SORT_DESCENDING
			= "FileTable.SortDescending";

	/**
	 * Loads the user settings from the persistent storage.
	 *
	 */
	public void loadUserSettings() {
		TableColumnModel colModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			// Keys are prefixed by the tree panel name, so each panel keeps its own settings.
			// Example: panel "Host", column 1 gives "HostFileTable.ColumnWidth1". The column's
			// current width is the default.
			int width = UserPropertyManagement.getInteger(
							mTreePanel.getName()
									+ USER_PROPERTY_COLUMN_WIDTH
									+ Integer.toString(i),
							col.getWidth());
			col.setPreferredWidth(width);
		}
		int columnSorted = UserPropertyManagement.getInteger(
						mTreePanel.getName()
								+ USER_PROPERTY_COLUMN_SORTED, 0);
		// Stored as 1 for descending, 0 for ascending; with no stored value the table sorts column
		// 0 ascending.
		boolean sortDescending = (UserPropertyManagement.getInteger(
				mTreePanel.getName()
						+ USER_PROPERTY_SORT_DESCENDING, 0) == 1);
		mTableSorter.setSortingStatus(columnSorted, sortDescending);
	}

	/**
	 * Persists the user settings.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#persistUserSettings()
	 */
	public void persistUserSettings() {
		TableColumnModel colModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			UserPropertyManagement.setInteger(
						mTreePanel.getName()
								+ USER_PROPERTY_COLUMN_WIDTH
								+ Integer.toString(i),
						col.getWidth());
		}
		UserPropertyManagement
				.setInteger(mTreePanel.getName()
						+ USER_PROPERTY_COLUMN_SORTED,
						mTableSorter.getSortedColumn());
		UserPropertyManagement
				.setInteger(mTreePanel.getName()
						+ USER_PROPERTY_SORT_DESCENDING, (mTableSorter
						.isSortedDescending()) ? 1 : 0);
	}

	/**
	 * Returns the FileBrowser.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getFileBrowser()
	 *
	 * @return FileBrowser object.
	 */
	public FileBrowser getFileBrowser() {
		return mFileBrowser;
	}

	/**
	 * Moves to the parent folder in the tree panel.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ISelectableView#toParentFolder()
	 *
	 */
	public void toParentFolder() {
		mTreePanel.toParentFolder();
	}

	/**
	 * Checks if a cell is being edited.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#isEditing()
	 *
	 * @return boolean: true if the cell is being edited else false.
	 */
	public boolean isEditing() {
		return mTable.isEditing();
	}

	/**
	 * Checks if a file is selected to be copied.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#canCopy()
	 *
	 * @return boolean: true if the file is selected to be copied else false.
	 */
	public boolean canCopy() {
		return mTable.getSelectedRowCount() > 0;
	}

	/**
	 * Copies selected files to clipboard.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#copy()
	 */
	public void copy() {

		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows)
			return;
		List fileList = new ArrayList(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++) {
			IPXFile pxFile
					= (IPXFile)mTable.getModel().getValueAt(selectedRows[i], 0);
			fileList.add(pxFile);
		}
		Transferable transferable
				= TransferableFactory.createIPXFileListTransferable(fileList);
		Clipboard clipboard = this.getToolkit().getSystemClipboard();
		clipboard.setContents(transferable, null);
		// Uses the explorer stored by canPaste; copy() itself never assigns it.
		mDeviceExplorer.updateActionState();

	}

	/**
	 * Expecting a host file list or a device file list to be on the clipboard.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#canPaste(com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer)
	 *
	 * @param deviceExplorer
	 *            DeviceExplorer object.
	 * @return boolean: true if the contents are pasteable else false.
	 */
	public boolean canPaste(DeviceExplorer deviceExplorer) {

		DataFlavor deviceFileList = DeviceFileList.deviceFileListFlavor;

		boolean pasteOk = false;
		boolean isHostFile = true;
		boolean isDeviceFile = true;
		// Kept so copy() can update the explorer's action state afterwards.
		mDeviceExplorer = deviceExplorer;

		Clipboard clipboard = this.getToolkit().getSystemClipboard();
		Transferable clbdContents = clipboard.getContents(this);
		if (null == clbdContents)
			return false;
		// Host files arrive as a standard Java file list, device files under the DeviceFileList
		// flavor.
		isHostFile = clbdContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		isDeviceFile = clbdContents.isDataFlavorSupported(deviceFileList);

		if (isHostFile || isDeviceFile) {
			if (!(clbdContents.getTransferDataFlavors().length > 0))
				pasteOk = false;
			else
				pasteOk = true;
		}
		return pasteOk;
	}

	/**
	 * Pastes the files from the clipboard to the destination folder.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#paste()
	 */
	public void paste() {
		Clipboard clipboard = this.getToolkit().getSystemClipboard();
		Transferable tr = clipboard.getContents(this);
		IPXFile destFolder = getFolderNode().getFile();
		IPXFile[] selectedFiles = getSelectedFiles();
		// A single selected folder becomes the destination; any other selection, or a
		// DeviceException, pastes into the current folder.
		if (null != selectedFiles && 1 == selectedFiles.length) {
			try {
				if (selectedFiles[0].isFolder())
					destFolder = selectedFiles[0];
			} catch (DeviceException de) {

			}
		}

		SendProcessing.getInstance().doSendProcessing(tr, destFolder,
				mFileBrowser);
	}

	/**
	 * Checks if the selected files can be deleted.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#canDelete()
	 *
	 * @return boolean: true if the selected files can be deleted else false.
	 */
	public boolean canDelete() {
		return mTable.getSelectedRowCount() > 0;
	}

	/**
	 * Deletes the selected files.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#delete()
	 */
	public void delete() {
		IPXFile[] selectedFiles = getSelectedFiles();
		if (null == selectedFiles)
			return;

		DeleteProcessing.getInstance().doDeleteProcessing(selectedFiles,
				mFileBrowser);
	}

	/**
	 * Selects all the files.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#selectAll()
	 */
	public void selectAll() {
		mTable.selectAll();
	}

	/**
	 * Checks if the file can be renamed.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IRenameable#canRename()
	 *
	 * @return boolean: true if the file can be renamed else false.
	 */
	public boolean canRename() {
		return mTable.getSelectedRowCount() == 1;
	}

	/**
	 * Renames the selected file.
	 *
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IRenameable#rename()
	 */
	public void rename() {
		// With nothing selected, row is -1 and editCellAt does nothing.
		if (mTable.getSelectedRowCount() > 1)
			return;
		int row = mTable.getSelectedRow();
		int col = 0;
		// synthesized click with a click count of 3 to start editing
		MouseEvent synthesizedEvent = new MouseEvent(this,
				MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 3, false);
		mTable.editCellAt(row, col, synthesizedEvent);
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#canCreateFolder()
	 */
	public boolean canCreateFolder() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#createFolder()
	 */
	public void createFolder() throws DeviceHierarchyException {
		mFileViewCommon.createFolder();
	}
	/**
	 * Adds the CurrentPanelListener.
	 *
	 * @param l
	 *            object of CurrentPanelListener.
	 */
	public void addCurrentPanelListener(CurrentPanelListener l) {
		listenerList.add(CurrentPanelListener.class, l);
	}

	/**
	 * Removes the CurrentPanelListener.
	 *
	 * @param l
	 *            object of CurrentPanelListener.
	 */
	public void removeCurrentPanelListener(CurrentPanelListener l) {
		listenerList.remove(CurrentPanelListener.class, l);
	}

	public void fireCurrentPanelChanged() {
		// listenerList is inherited from JComponent.
		CurrentPanelListener[] listeners = listenerList
				.getListeners(CurrentPanelListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].panelChanged(this);
	}

	/**
	 * Finds a file
	 *
	 * @param file
	 *            The IPXFile file.
	 * @return int: Row number.
	 */
	protected int findFile(IPXFile file) {
		TableModel model = mTable.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Compares with equals() row by row in view order, so the first match in sorted order
			// wins.
			if (model.getValueAt(i, 0).equals(file))
				return i;
		}
		return -1;
	}

}
