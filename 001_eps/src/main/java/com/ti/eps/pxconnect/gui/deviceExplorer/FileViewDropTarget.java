/*
 * Accepts drags onto a file view as copies and sends dropped data to the view's current folder.
 * While a drag is over the component, a Swing timer started in dragEnter checks the mouse position
 * every 100 ms and opens the folder under a pointer that has stayed still. dragExit and drop stop
 * that timer. On drop, the folder at the drop point is opened first, and then the view's folder
 * node becomes the destination for SendProcessing.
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

class FileViewDropTarget implements DropTargetListener {

	DropTarget       target;
	JComponent       mTargetComponent;
	IFileView        mFileView;
	Point            mCurrentDragLocation = null;
	long             mRecurrenceOfSameLocationTime;
	Timer            mTimer = null;

	/*------------------------------------- CONSTRUCTOR --------------------------------------------- */

	public FileViewDropTarget( JComponent targetComponent, IFileView fileView ) {
		mTargetComponent = targetComponent;
		mFileView = fileView;
		target = new DropTarget( mTargetComponent, this );
	}

	/*------------------------------------- DROP EVENTS --------------------------------------------- */

	public void dragEnter( DropTargetDragEvent dtde ) {
		dtde.acceptDrag(DnDConstants.ACTION_COPY);

		// Stops any earlier timer so that only one timer polls the mouse position.
		if( null != mTimer ) {
			mTimer.stop();
			mTimer = null;
		}

		// Open the folder under the mouse once the drag rests on the same spot long enough
		mTimer = new Timer( 100,
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e ) {
					Point location = mTargetComponent.getMousePosition();
					// A new position restarts the still-time clock.
					if( ( null == mCurrentDragLocation ) || ( ! mCurrentDragLocation.equals( location ) ) ) {
						mCurrentDragLocation = location;
						mRecurrenceOfSameLocationTime = ( new Date() ).getTime();
					}

					// Example: with 100 ms ticks, the pointer must stay put for more than 750 ms,
					// about eight ticks, before the folder opens. Clearing the location afterwards
					// makes the next open wait another full interval.
					if( ( ( new Date() ).getTime() - mRecurrenceOfSameLocationTime ) > 750 ) {
						mFileView.openFolderAtPoint( location );
						mRecurrenceOfSameLocationTime = ( new Date() ).getTime();
						mCurrentDragLocation = null;
					}
				}
			}
		);
		mTimer.start();
	}

	public void dragOver( DropTargetDragEvent dtde ) {
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
	}

	public void dragExit( DropTargetEvent dte ) {
		mTimer.stop();
		mTimer = null;
	}

	public void dropActionChanged( DropTargetDragEvent dtde ) {
	}

	public void drop(DropTargetDropEvent dtde) {

		mTimer.stop();
		mTimer = null;

		// The folder is opened before getFolderNode is read, so the destination depends on this
		// call.
		mFileView.openFolderAtPoint( dtde.getLocation() );
		dtde.acceptDrop( DnDConstants.ACTION_COPY );

		Transferable tr = dtde.getTransferable();

		FileNode folderNode = mFileView.getFolderNode();
		// A missing folder node passes a null destination.
		IPXFile destFolder = folderNode == null ? null : folderNode.getFile();
		SendProcessing.getInstance().doSendProcessing( tr, destFolder, mFileView.getFileBrowser() );

		dtde.dropComplete( true );

	}

}
