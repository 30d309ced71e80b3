/*
 * Supplies the deviceExplorer list view with the child files of one folder node. setFolderNode
 * takes them from FileNode's cached listing, and refresh reads them again from the device; each
 * one then fires a contents-changed event over the whole range.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.util.EditableListModel;

import javax.swing.DefaultListModel;

/**
 * Model for the list view of the deviceExplorer
 *
 */
class FileListModel extends DefaultListModel implements EditableListModel{

	public FileListModel() {
	}

	private IPXFile[] allChildren = null;
	private FileNode mFolderNode = null;

	public int getSize() {
		return (allChildren == null) ? 0 : allChildren.length;
	}

	public Object getElementAt(int index) {
		return allChildren[index];
	}

	public void setFolderNode(FileNode folderNode) {
		mFolderNode = folderNode;
		if(null == folderNode)
			allChildren = null;
		else
			allChildren = mFolderNode.getAllChildren();

		// With no folder node the event covers the range 0 to 0.
		fireContentsChanged(this,0,(null == allChildren)?0:allChildren.length);
	}

	/**
	 * Refresh the FileNode.
	 */
	public void refresh() {
		// A folder node must already be set, since mFolderNode is dereferenced here.
		allChildren = mFolderNode.getFreshAllChildren();
		fireContentsChanged(this,0,allChildren.length);
	}

	public FileNode getFolderNode() {
		return mFolderNode;
	}

	public boolean isCellEditable(int index) {
		return true;
	}

	public void setValueAt(Object value, int index) {
	}


}
