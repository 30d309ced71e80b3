package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellEditor;

/**
 * Edits the renameable part of a file name in the tree. The tree keeps the FileNode, not the typed
 * text.
 */
class FileTreeCellEditor extends AbstractCellEditor
	implements TreeCellEditor
{
	JTextField         mComponent    = new JTextField();
	FileNode           mCurrentNode  = null;
	String             mOrigFilename = "";

	/*------------------------------- CONTRUCTOR --------------------------------------- */

	public FileTreeCellEditor() {

		mComponent.addKeyListener( new KeyAdapter() { // stop editing if return hit.
				public void keyPressed(KeyEvent e) {
					super.keyPressed( e );
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						stopCellEditing();
					}
				}
			}
		);

	}

	/*------------------------------- PUBLIC --------------------------------------- */

	/**
	 * Setup the TextField to edit the file name
	 * @param value
	 * @return the editing component
	 */
	protected Component getCommonCellEditorComponent( Object value ) {

		// Any other value leaves mCurrentNode at the previously edited node.
		if (value instanceof FileNode )
			mCurrentNode = (FileNode)value;

		mOrigFilename = mCurrentNode.getFile().getRenameablePortionOfName();
		mComponent.setText( mOrigFilename );

		// On the reopen, ensure the editor has focus and the name is selected
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					mComponent.requestFocus();
					// Selecting the whole name lets the first keystroke replace it.
					mComponent.select(0, mOrigFilename.length());
				}
			}
		);

		return mComponent; // return the edited component
	}

	// This method is called when a cell value is edited by the user.
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		return getCommonCellEditorComponent( value );
	}

	// This method is called when editing is completed.
	// It must return the new value to be stored in the cell.
	public Object getCellEditorValue() {

		final String newFilename = mComponent.getText();

		// Unchanged text, including when editing ends by clicking away, makes no device call.
		if( false == mOrigFilename.equals( newFilename ) ) { // we will auto stop editing if we hit enter or clink elsewhere.

			final PXStatus status = new PXStatus();

			CouldTakeAwhile couldTakeAWhile = new CouldTakeAwhile(
				new Runnable() { public void run() {
					PXConnectApp.getInstance().renameFile( mCurrentNode.getFile(), newFilename, status );
				}
			} );
			// The rename result is read from status as soon as start() returns.
			couldTakeAWhile.start();

			if( status.errorOccured() ) {
				// status.getError() is a resource key, looked up for the message text.
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getRes().getString( status.getError() )
				);
			}

		}

		// The same node is returned whether or not the rename succeeded.
		return mCurrentNode;

	}

	/**
	 * Editing starts on a triple click
	 * @param evt
	 * @return true if editing should start
	 */
	public boolean isCellEditable(EventObject evt) {
		if( evt instanceof MouseEvent ) {
			MouseEvent mouseEvent = (MouseEvent)evt;

			// Only a triple click starts editing. Single and double clicks and key events do not.
			return mouseEvent.getClickCount() == 3;
		}
		return false;
	}

}
