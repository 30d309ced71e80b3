/*
 * Starts a copy drag from a JTable. When a left-button drag gesture is recognized, it collects the
 * IPXFile in column 0 of each selected row and passes the list as one transferable to
 * DragSource.startDrag.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

class TableDragSource extends DragSourceAdapter {
	
	DragSource source;
	DragGestureRecognizer recognizer;
	Transferable transferable;
	
	JTable mTable;

	public TableDragSource(JTable tableToDragFrom, int actions) {
		mTable = tableToDragFrom;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(mTable, actions, this);
	}

	/**
	 * A Drag gesture has been recognized
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows) return;
		
		if (isLeftMouseDrag(dge)) {
			List fileList = new ArrayList(selectedRows.length);
			
			for (int i=0; i<selectedRows.length; i++) {
				// The selected view row indexes go straight to the table model's getValueAt, so
				// the model must map view rows itself, as the sorting decorator does.
				IPXFile ipxfile = (IPXFile) mTable.getModel().getValueAt(selectedRows[i], 0);
				fileList.add(ipxfile);
			}
			Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
			
			// Passing this adapter as the listener lets it receive the drag source events for this
			// drag.
			source.startDrag(dge,  DragSource.DefaultCopyDrop, transferable, this);
		}
	}

}
