/*
 * Accepts copy drops onto a component for a TreePanel. While a drag hovers, a 100 ms Swing timer
 * polls the mouse position; once the pointer has stayed put for over 750 ms, it expands and
 * selects the folder beneath it. dragEnter creates the timer and dragExit and drop stop it, so the
 * timer field is shared across these callbacks. On drop, the folder under the pointer is selected.
 * If that folder exists, the transferable is passed to SendProcessing; otherwise the tree is
 * refreshed.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.Timer;

class TreeDropTarget implements DropTargetListener {
	DropTarget target;

	JComponent mTargetComponent;
	
	TreePanel mTreePanel;

    /**
     * The last polled pointer location and the time it was first seen there.
     */
    Point mCurrentDragLocation = null;
	long mRecurrenceOfSameLocationTime;
	
	Timer mTimer = null;
	
	public TreeDropTarget(JComponent targetComponent, TreePanel treePanel) {
		mTargetComponent = targetComponent;
		mTreePanel = treePanel;
		target = new DropTarget( mTargetComponent, DnDConstants.ACTION_COPY, this);
	}

	/**
	 * Drag Enter
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
            
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
            
            System.out.println("DragEnter");
            
            // Any timer left from an earlier enter is stopped first so only one poller runs.
            if (mTimer != null) {
            	mTimer.stop();
            	mTimer = null;
            }
            
            mTimer = new Timer(100, new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// getMousePosition returns null when the pointer is not over the component.
					Point location = mTargetComponent.getMousePosition();
					
					System.out.println("DragOver");
					
					if ((null == mCurrentDragLocation) || (!mCurrentDragLocation.equals(location))) {
				            //This is a new location over the component, 
				            //set this as the current location, and reset the timer
				            mCurrentDragLocation = location;
				            mRecurrenceOfSameLocationTime = new Date().getTime();
				    }

				    //If the drag has stayed at the same location long enough,
				    //expand and select the folder at the location
				    if ((new Date().getTime() - mRecurrenceOfSameLocationTime) > 750) {
				        mTreePanel.expandFolderAtPoint( location );
				        mTreePanel.selectFolderAtPoint( location );

				        mRecurrenceOfSameLocationTime = new Date().getTime();

				        //Keep in mind that expansion has just been performed
				        mCurrentDragLocation = null; 
				    } 
				}
            });
            mTimer.start();
	}

	public synchronized void dragOver(DropTargetDragEvent dtde) {
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
		
	}

	public void dragExit(DropTargetEvent dte) {
                System.out.println("DragExit");
            
                // dragExit and drop stop the timer that dragEnter started.
                mTimer.stop();
                mTimer = null;
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
                System.out.println("dropActionChanged");
            
	}

	public void drop(DropTargetDropEvent dtde) {
		dtde.acceptDrop(DnDConstants.ACTION_COPY);

                mTimer.stop();
                mTimer = null;
            
                System.out.println("Drop");
            
		// Selecting the folder under the drop point makes getSelectedFolder return the drop
		// destination.
		mTreePanel.selectFolderAtPoint(dtde.getLocation());
		
		Transferable tr = dtde.getTransferable();
		IPXFile destFolder = mTreePanel.getSelectedFolder();
		
		try {
                    if (destFolder.doesExist()) {
                            SendProcessing.getInstance().doSendProcessing (tr, destFolder, mTreePanel.mFileBrowser);
                    } else {
                            mTreePanel.refresh();
                    }
		} catch (Exception ex) {
		}
		                
		// The drop is reported complete whether the send ran, the tree was refreshed or an
		// exception was caught.
		dtde.dropComplete(true);
	}
}
