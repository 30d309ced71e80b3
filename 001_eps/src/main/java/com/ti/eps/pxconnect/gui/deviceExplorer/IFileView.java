package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * The view contract that FileViewCommon and FileViewDropTarget drive. It covers the folder node,
 * selection, popup menu, the editing state that blocks rename arming, and opening folders at a
 * point.
 */
public interface IFileView extends SelectionChangedListener, IRefreshable, ISelectableView, IRenameable {

    /**
	 * Get a pointer to the current folder
	 */
    FileNode getFolderNode();

    /**
     * Return the current selected rows.
     */
    int[] getSelectedRows();
    /**
     * Set the selected rows
     * @param selectedRows
     */
    void setSelectedRows( int [] selectedRows );

	/**
	 * Activate a new current folder
	 */
	void openFolderAtPoint( Point point );

    /**
     * Save data for the next time we open up
     */
    void persistUserSettings();

    /**
     * Select the specified file in the view
     * @param idxFile file to select
     * @return true iff file was selected
     */
    boolean selectFile( IPXFile idxFile );

    /**
	 * Return the currently selected files.
	 */
    IPXFile[] getSelectedFiles();

	/**
	 * Get access to the TreePanel
 	 */
    TreePanel getTreePanel();

    /**
     * Select all of the files in the view
     */
    void selectAll();

    /**
     * Get the popup menu that applies to this view
     * @return the popup menu
     */
    public JPopupMenu getComponentPopupMenu();

    /*
	 * Tell the current panel that we have changed, in other words of someone clicked on the components, so they know to redraw.
	 */
	void fireCurrentPanelChanged();
	
	/**
	 * 
	 * @return true if a file name is currently being edited
	 */
	boolean isEditing();

}
