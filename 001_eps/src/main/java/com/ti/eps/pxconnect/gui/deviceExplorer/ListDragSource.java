package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

/**
 * Hold infomation about what the user can drag out of our list
 */
class ListDragSource extends DragSourceAdapter {

	DragSource source;
	DragGestureRecognizer recognizer;
	Transferable transferable;
	JList mList;

	public ListDragSource( JList list, final FileListModel model, int actions ) {
		mList = list;
		source = new DragSource();
		// Drag gestures on the list call back to dragGestureRecognized.
		recognizer = source.createDefaultDragGestureRecognizer( this.mList, actions, this );
	}

	/**
	 * Starts a copy drag only for left-button drags. An empty selection gives an empty array, not
	 * null, so it still starts a drag with an empty list.
	 */
	public void dragGestureRecognized( DragGestureEvent dge ) {

		// We only accept left button drags. (right click will show up a popup menu)
		int [] selectedRows = mList.getSelectedIndices();

		// 1- pressing on popup menu item has a null selected elements
		// 2- we only allow left mouse clicks to  be used to drag.
		if( ( null != selectedRows ) && ( isLeftMouseDrag( dge ) ) ) {

			// get all the files in the current selection
			List fileList = new ArrayList(selectedRows.length);
			// Files are collected in selected-index order, and every list element must be an
			// IPXFile.
			for (int i = 0; i < selectedRows.length; i++) {
				IPXFile ipxfile = (IPXFile) mList.getModel().getElementAt( selectedRows[i] );
				fileList.add(ipxfile);
			}

			// wrap the files in a transferable for the drag
			Transferable transferable =
				TransferableFactory.createIPXFileListTransferable( fileList );

			// only allow copy of dropped files.
			source.startDrag( dge, DragSource.DefaultCopyDrop, transferable, this );

		}
	}

}
