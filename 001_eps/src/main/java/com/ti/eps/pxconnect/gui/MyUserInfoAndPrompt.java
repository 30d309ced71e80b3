package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JFrame;

/**
 * The application's prompts: dialogs over the main window with the localized titles and button
 * texts.
 */
public class MyUserInfoAndPrompt extends UserInfoAndPrompt {
	private MainFrame mMainFrame = null;

	/**
	 * @param mainFrame the window the dialogs belong to; null while the main window is being
	 * built, the dialogs then use the main window as far as it exists
	 */
	public MyUserInfoAndPrompt(MainFrame mainFrame) {
		mMainFrame = mainFrame;
	}

	public JFrame getMainFrame() {
		return (null != mMainFrame) ? mMainFrame : MainFrame.getMainFrame();
	}

	public String getErrorTitle() {
		return ResourceManagement.getString("Error.Title");
	}

	public String getWarningTitle() {
		return ResourceManagement.getString("Warning.Title");
	}

	public String getInfoTitle() {
		return ResourceManagement.getString("Info.Title");
	}

	public String getPromptTitle() {
		return ResourceManagement.getString("Prompt.Title");
	}

	public String getYesText() {
		return ResourceManagement.getString("Prompt.Yes");
	}

	public String getNoText() {
		return ResourceManagement.getString("Prompt.No");
	}

	public String getCancelText() {
		return ResourceManagement.getString("Prompt.Cancel");
	}

	public String getYesToAllText() {
		return ResourceManagement.getString("Prompt.YesToAll");
	}
}
