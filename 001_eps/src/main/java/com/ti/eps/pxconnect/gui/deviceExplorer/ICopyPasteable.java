package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * ICopyPaste file, for use when a view can be copied/pasted.
 */
public interface ICopyPasteable {


	/**
	 * Copy the contents of the current view onto a transferable.
	 */
	void copy();

	/**
	 * Can we currently copy
	 */
	boolean canCopy();


	/**
	 * Paste the contents of the clipboard to the view
	 */
	void paste(); 

	/**
	 * Return true if the DeviceExplorer is in a state that we can paste to the file view
	 */
	boolean canPaste( DeviceExplorer deviceExplorer );


	/**
	 * Delete the currently selected file, after user prompts.
	 */
	public void delete();

	/**
	 * Returns true if we can currently delete.
	 */
	public boolean canDelete();


}
