package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.ListCellEditor;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;

/**
 * Implements the common behaviour of the file views.
 */
public class FileViewCommon {

	protected IFileView mFileView = null;

	protected FileViewMouseAdapter mFileViewMouseAdapter = null;

	protected FileViewCellEditor mFileViewCellEditor = null;	


    /**
	 * Holds the file created by a createFolder call so we can easily activate
	 * the newly created file.
	 */
	protected IPXFile mCreatedFolder = null; 


    /*------------------------------- CONSTRUCTOR --------------------------------------- */


	public FileViewCommon( IFileView fileView ) {

		mFileView = fileView;
		mFileViewMouseAdapter = new FileViewMouseAdapter();
		mFileViewCellEditor = new FileViewCellEditor();
		
	}


    /*------------------------------- PUBLIC --------------------------------------- */

	public FileViewMouseAdapter getFileViewMouseAdapter() {
		return mFileViewMouseAdapter;
	}

	public FileViewCellEditor getFileViewCellEditor() {
		return mFileViewCellEditor;
	}

    /**
     * Creates a uniquely named folder in the current folder and starts renaming it.
     * @throws DeviceHierarchyException if the current folder is a device folder other than the root
     */
	public synchronized void createFolder() throws DeviceHierarchyException {

		// The parent is the view's current folder, so a folder node must be set.
		final IPXFile parent = mFileView.getFolderNode().getFile();

		// Cleared first so a failed create leaves no folder from an earlier call to select.
		mCreatedFolder = null;
		// Among PXFile parents only a device's root accepts new folders. Other parent kinds pass
		// this check.
		if( ( parent instanceof PXFile ) && ( false == parent.equals( parent.getDevice().getRoot() ) ) )
			throw new DeviceHierarchyException();

		final PXStatus status = new PXStatus();

		CouldTakeAwhile c = new CouldTakeAwhile(
				new Runnable() {
					public void run() {
						mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(
								parent,
								ResourceManagement.getRes().getString("CreateFolder.NewFolderName"),
								status
						);
					}
				});

		// The outcome is read from status and mCreatedFolder once start() returns.
		c.start();

		if( status.errorOccured() ) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
				ResourceManagement.getRes().getString( status.getError() )
			);
			// The status bar is updated here only on the error path.
			PXConnectApp.getInstance().updateStatus();
		} else {

			// Refresh the file browser so we see the new changes.
			mFileView.getFileBrowser().refresh();

			// Activate the new folder and start editing.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							// Queued behind events already posted, so the new folder is selected
							// in the refreshed view before its name opens for editing.
							mFileView.selectFile( mCreatedFolder );
							mFileView.rename();
						}
					}
			);

		}

	}

    /*------------------------------- INNER CLASS --------------------------------------- */

	/**
	 * This class must handle mouse clicks. It should combine detected double clicks, and single clicks into the correct user events
	 */
	class FileViewMouseAdapter extends MouseAdapter {

		/**
		 * File selected at the previous press, compared by reference with the current selection.
		 */
		IPXFile mFile = null; // Used in determining if a double click has been hit.
		Timer mTimer = null;
		/**
		 * Set by a press on the file already selected, and cleared after every click.
		 */
		boolean mDoRenameOnNextClick = false;

		public FileViewMouseAdapter() {
		}

		public void mousePressed(MouseEvent e) {

			// menu detection in mousepressed ...
			if( e.isPopupTrigger() ) {
				// On the Mac and on Linux the popup trigger arrives on press. Windows shows the
				// popup on release, below.
				mFileView.fireCurrentPanelChanged();
				mFileView.getComponentPopupMenu().show( (Component)e.getSource(), e.getX(), e.getY() );
			}

			IPXFile [] curFiles = mFileView.getSelectedFiles();
			IPXFile curFile = (curFiles.length > 0 ) ? curFiles[0] : null;

			mDoRenameOnNextClick = false;

			// A second press on the file already selected in the active view arms a rename, unless
			// a name is already being edited. It also cancels any pending rename timer.
			if( ( mFile == curFile ) && ( mFileView.isViewSelected() ) ) {

				if( null != mTimer ) {
					mTimer.stop();
					mTimer = null;
				}

				if( mFileView.isEditing() ) {
					mDoRenameOnNextClick = false;
				} else {
					mDoRenameOnNextClick = true;
				}
			} else {
				mFile = curFile;
			}

			super.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
			// not mac menu ( pref on mouse released )
			if( e.isPopupTrigger() && ( false == PlatformManagement.isMac() ) ) {
				mFileView.getComponentPopupMenu().show( (Component)e.getSource(), e.getX(), e.getY() );
			}
			super.mouseReleased(e);
		}

		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);

			// A double click cancels the timer armed by its first click, then enters a folder
			// through the tree or opens a file.
			if( e.getClickCount() == 2 ) {

				try {

					if( null != mTimer ) {
						mTimer.stop();
						mTimer = null;
					}

					if ( null != mFile && mFile.isFolder() ) { // it should have been selected.
						mFileView.getTreePanel().selectFolderInCurrentFolder( mFile );
						// Cleared so the next press in the new folder is not taken as a second
						// press on this one.
						mFile=null;
					} else if ( null != mFile && mFile.isFile() ) {
						mFile.openTIFile();
					}
				} catch ( DeviceException exception ) {
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
						ResourceManagement.getRes().getString( exception.getMessage() )
					);
				}

			} else if (
				( e.getClickCount() == 1 ) &&
				( e.getButton() == MouseEvent.BUTTON1 ) &&
				( ( e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK ) ) == 0 ) &&
				( mDoRenameOnNextClick )
			) {

				// The 500 ms delay lets a following double click cancel the rename. The timer
				// fires once. Shift, Ctrl or Meta clicks change the selection and never start it.
				mTimer = new Timer( 500, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							mTimer.stop();
							mFileView.rename();
						}
					}
				);
				mTimer.setRepeats( false );
				mTimer.start();

			}

			// Every click disarms, so only the click right after an arming press can start a
			// rename.
			mDoRenameOnNextClick = false;

		}

	}


	/**
	 * Edits file names in table and list views.
	 */
	class FileViewCellEditor extends AbstractCellEditor implements TableCellEditor, ListCellEditor {

		JTextField mComponent = new JTextField();
		IPXFile mCurrentFile = null;
		String mOrigFilename = "";

		public FileViewCellEditor() {

			mComponent.addKeyListener( new KeyAdapter() { // stop editing if return hit.
				public void keyPressed(KeyEvent e) {
					super.keyPressed(e);
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						stopCellEditing();
					}
				}
			} );

		}

		/**
		 * Setup the TextField to edit the file name
		 * @param value
		 * @return the editing component
		 */
		protected Component getCommonCellEditorComponent(Object value) {

			// The value must be an IPXFile. The table's name column supplies one.
			mCurrentFile = (IPXFile)value;

			mOrigFilename = mCurrentFile.getRenameablePortionOfName();
			mComponent.setText( mOrigFilename );

			// On the reopen, ensure the editor has focus and the name is selected
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						mComponent.requestFocus();
						mComponent.select(0, mOrigFilename.length());
					}
				}
			);

			return mComponent; // return the edited component
		}

		public Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index) {
			return getCommonCellEditorComponent( value );
		}

		// This method is called when a cell value is edited by the user.
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
			return getCommonCellEditorComponent( value );
		}

		// This method is called when editing is completed.
		// It must return the new value to be stored in the cell.
		public Object getCellEditorValue() {

			final String newFilename = mComponent.getText();

			// Unchanged text makes no device call and no refresh.
			if( false == mOrigFilename.equals( newFilename ) ) { // we will auto stop editing if we hit enter or clink elsewhere.

				final PXStatus status = new PXStatus();

				CouldTakeAwhile couldTakeAWhile = new CouldTakeAwhile(
					new Runnable() { public void run() {
						PXConnectApp.getInstance().renameFile( mCurrentFile, newFilename, status );
					}
				} );
				couldTakeAWhile.start();

				if( status.errorOccured() ) {
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
						ResourceManagement.getRes().getString( status.getError() )
					);
				}

				// Refresh and status update follow any rename attempt, failed ones included.
				mFileView.getFileBrowser().refresh();
				PXConnectApp.getInstance().updateStatus();

			}

			return mCurrentFile;
		}

		/**
		 * Editing starts on a triple click
		 * @param evt
		 * @return true if editing should start
		 */
		public boolean isCellEditable(EventObject evt) {
			if( evt instanceof MouseEvent ) {
				MouseEvent mouseEvent = (MouseEvent)evt;

				// Only a triple click starts editing.
				return mouseEvent.getClickCount() == 3;
			}
			return false;
		}

	}


}
