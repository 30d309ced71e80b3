package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * isViewSelected decides whether a second press can arm a rename.
 */
public interface ISelectableView {

	/**
	 * Perform any extra work on selection -ie change the color.
	 */
	void selectView(boolean value);

   /**
	 * True iff we have selected this view
	 */
	boolean isViewSelected();

	/**
	 * Return the file browser holding the view
	 */
	FileBrowser getFileBrowser();

	/**
	 * Move to the parent folder
	 */
	void toParentFolder();

}
