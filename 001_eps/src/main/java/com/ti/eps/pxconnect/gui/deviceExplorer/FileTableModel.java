package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for one folder's contents. Its rows are the folder's children, in the order the node
 * returns them.
 */
class FileTableModel extends AbstractTableModel {

	private          String[]    columnNames =
		{
			ResourceManagement.getRes().getString("FileTable.FileName.Name"),
			ResourceManagement.getRes().getString("FileTable.Size.Name"),
			ResourceManagement.getRes().getString("FileTable.Type.Name"),
			ResourceManagement.getRes().getString("FileTable.Date.Name")
		};
	/**
	 * Null means no folder is shown, and getRowCount then reports zero rows.
	 */
	private          IPXFile[]   allChildren = null;
	// holds a pointer to one element of the tree ( the current folder )
	private          FileNode    mFolderNode = null;

    /* -----------------------------CONSTRUCTOR--------------------------------------- */

	public FileTableModel() {
		super();
	}

    /* -----------------------------PUBLIC--------------------------------------- */

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		if( null == allChildren )
			return 0;
		return allChildren.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public boolean isCellEditable( int rowIndex, int columnIndex ) { // only the file name column can be edited
		if( columnIndex == 0 )
			return true;
		return false;
	}

	public Object getValueAt(int row, int col) {

		// Column 0 returns the IPXFile itself, which is the value the name cell editor casts to.
		IPXFile pxFile = allChildren[row];

		try {
			if( col == 0 )
				return pxFile;
			else if (col == 1) {

				// Folders report a size of -1 so they can be told apart from zero-byte files.
				if ( pxFile.isFolder() )
					return new Long(-1);
				else
					return new Long(pxFile.getSize());

			} else if (col == 2)
				return pxFile.getTypeString();
			else if (col == 3)
				return new Long(pxFile.getModifiedDate());
			else
				return "";
		} catch ( DeviceException pe ) {
			// A device error leaves the cell blank instead of failing the paint.
			return "";
		}

	}

	public Class getColumnClass(int c) {
		return String.class;
	}

	/**
	 *
	 * @param folderNode, this should only be called if a new node is selected
	 */
	public void setFolderNode( FileNode folderNode ) {

		mFolderNode = folderNode;
		if ( null == folderNode )
			allChildren = null;
		else
			allChildren = mFolderNode.getAllChildren();

		fireTableDataChanged();

	}

	// This should be called when we want to re-query the device for file changes
	public void refresh() {
		// Needs a non-null folder node from setFolderNode. Unlike setFolderNode, this asks the
		// node for freshly read children.
		allChildren = mFolderNode.getFreshAllChildren();
		fireTableDataChanged();
	}

	public FileNode getFolderNode() {
		return mFolderNode;
	}

}
