package com.ti.eps.pxconnect.gui.util;

import javax.swing.JFrame;

/**
 * Shows messages to the user and asks the user questions, in a GUI or otherwise.
 */
public interface IUserInfoAndPrompt {

	public void displayError(String message);

	public void displayInfo(String message);

	/**
	 * @return the index of the chosen answer: 0 OK, 2 Cancel
	 */
	public int displayOKCancelPrompt(String message);

	/**
	 * @return 0 for yes, 1 for no, -1 when closed
	 */
	public int displayYesNoPrompt(String message);

	/**
	 * @return 0 for yes, 1 for no, 2 for cancel, -1 when closed
	 */
	public int displayYesNoCancelPrompt(String message);

	/**
	 * @return 0 for yes, 1 for no, -1 when closed
	 */
	public int displayYesNoWarning(String message);

	/**
	 * @return 0 for yes, 3 for yes to all, 1 for no, 2 for cancel
	 */
	public int displayYesYesToAllNoCancelPrompt(String message);

	/**
	 * @return 0 for replace, 3 for replace all, 1 for skip, 2 for cancel
	 */
	public int displayReplaceReplaceAllSkipCancelPrompt(String message);

	/**
	 * @return the chosen format, or null if cancelled
	 */
	public String displayFileFormatPrompt(String[] values);

	/**
	 * @return the application's main window, or null when there is none
	 */
	public JFrame getMainFrame();
}
