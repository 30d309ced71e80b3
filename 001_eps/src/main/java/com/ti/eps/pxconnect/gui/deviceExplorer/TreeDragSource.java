/*
 * Starts a copy drag from a folder JTree. When a left-button gesture is recognized, it wraps the
 * folder currently selected in the TreePanel in a single-item list transferable and passes it to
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

import javax.swing.JTree;

class TreeDragSource extends DragSourceAdapter {
	
	DragSource source;
	DragGestureRecognizer recognizer;
	Transferable transferable;
	
	JTree mTree;
	TreePanel mTreePanel;

	public TreeDragSource(JTree folderTreeToDragFrom, TreePanel treePanel, int actions) {
		mTree = folderTreeToDragFrom;
		mTreePanel = treePanel;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(mTree, actions, this);
	}

	/**
	 * A Drag gesture has been recognized
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		IPXFile selectedFolder = mTreePanel.getSelectedFolder();
		
		// With no folder selected, the gesture is ignored and no drag begins.
		if (null == selectedFolder) return;
		
		if (isLeftMouseDrag(dge)) {
			List fileList = new ArrayList(1);
			
			fileList.add(selectedFolder);
			Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
			
			source.startDrag(dge,  DragSource.DefaultCopyDrop, transferable, this);
		}
	}

}
