package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

/**
 * Abstract class so that clients can choose a GUI or text-based handler for prompts and user information to be written to the screen
 */
public abstract class UserInfoAndPrompt implements IUserInfoAndPrompt {
	// Need to set the OS X windows bindings support
	public static JOptionPane panel;

	
	/**
	 * interface to which all GUI and text objects must be registered
	 */
	public static IUserInfoAndPrompt mInstance = null;
	
	/**
	 * Subclasses supply the localized titles and button labels, which every dialog below reads
	 * again on each call.
	 */
	abstract public String getErrorTitle();
	abstract public String getWarningTitle();
	abstract public String getInfoTitle();
	abstract public String getPromptTitle();
	abstract public String getYesText();
	abstract public String getNoText();
	abstract public String getCancelText();
	abstract public String getYesToAllText();

	/**
	 * Display an error message
	 * 
	 * @param message
	 */
	public void displayError(String message) {
		// Called before every dialog so the arrow-key bindings are in the look-and-feel defaults
		// before the first JOptionPane is built.
		setUIManagerLAF();
		JOptionPane.showConfirmDialog(getMainFrame(), message, getErrorTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Display an information message
	 * 
	 * @param message
	 */
	public void displayInfo(final String message) {
		setUIManagerLAF();
		JOptionPane.showConfirmDialog(getMainFrame(), message, getInfoTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Display a OK/Cancel question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayOKCancelPrompt(String message) {
		setUIManagerLAF();
		return JOptionPane.showConfirmDialog(getMainFrame(), message, getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
	}

	/**
	 * Display a Yes/No question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayYesNoPrompt(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		// With custom options the return value is the index of the pressed entry, or CLOSED_OPTION
		// (-1) if the dialog is closed. The initial selection is options[1], the No button, so
		// pressing Enter at once declines.
		return JOptionPane.showOptionDialog(getMainFrame(), message, getPromptTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
	}

	/**
	 * Display a Yes/No/Cancel question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayYesNoCancelPrompt(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText(), getCancelText() };
		return JOptionPane.showOptionDialog(getMainFrame(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
	}

	/**
	 * Display a Yes/No question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayYesNoWarning(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		// check if the actionMap has been assigned before invoking the panel to ensure it's displayed properly
        if ( null == UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap")) 
           setUIManagerLAF();
		return JOptionPane.showOptionDialog(getMainFrame(), message, getWarningTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	}

	/**
	 * Display a Yes/Yes to All/No/Canel question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayYesYesToAllNoCancelPrompt(String message) {
		setUIManagerLAF();
		int rc;
		Object[] options = { getYesText(), getYesToAllText(), getNoText(), getCancelText() };
		// The four entries are returned as index 0..3, or -1 when the dialog is closed. Yes is
		// preselected.
		rc = JOptionPane.showOptionDialog(getMainFrame(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// map the chosen button index to the prompt result code
		if (rc ==  JOptionPane.YES_OPTION) rc = 0;
		else if (rc ==  JOptionPane.NO_OPTION) rc = 3;
		else if (rc ==  JOptionPane.CANCEL_OPTION) rc = 1;
		else rc = 2;
		// Worked mapping: Yes (0) returns 0, Yes to All (1) returns 3, No (2) returns 1, and
		// Cancel (3) or closing (-1) returns 2.
		return rc;
	}
	
	/**
	 * Display a Replace/Replace All/Skip/Canel question
	 * 
	 * @param message
	 * @return int
	 */
	public int displayReplaceReplaceAllSkipCancelPrompt(String message) {
		setUIManagerLAF();
		int rc;
		Object[] options = { ResourceManagement.getRes().getString("ScreenCapture.Replace"),
				ResourceManagement.getRes().getString("ScreenCapture.ReplaceAll"),
				ResourceManagement.getRes().getString("ScreenCapture.Skip"),
				ResourceManagement.getRes().getString("ScreenCapture.Cancel") };
		// Skip is preselected. The same index mapping follows: Replace 0, Replace All 3, Skip 1,
		// Cancel or closed 2.
		rc = JOptionPane.showOptionDialog(getMainFrame(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[2]);
		// map the chosen button index to the prompt result code
		if (rc ==  JOptionPane.YES_OPTION) rc = 0;
		else if (rc ==  JOptionPane.NO_OPTION) rc = 3;
		else if (rc ==  JOptionPane.CANCEL_OPTION) rc = 1;
		else rc = 2;
		return rc;
	}
	/** 
	 * Display the File Format prompt
	 * @param values : the selectable formats
	 * **/
	public String displayFileFormatPrompt(String[] values){
		setUIManagerLAF();
		// The null parent centres the dialog on the screen rather than on the main frame. values
		// must hold at least one entry because values[0] is the initial selection. Returns null if
		// the user cancels.
		Object selectedValue = JOptionPane.showInputDialog(null,
				ResourceManagement.getRes().getString("FormatOption.Label"), ResourceManagement.getRes().getString("FormatOption.Title"),
                JOptionPane.INFORMATION_MESSAGE, null,
                values, values[0]);
		 return (String) selectedValue; 
	}
	
	 /**
	  * Runs only on non-Mac platforms, and only while no OptionPane.actionMap is present. Once the
	  * map is stored, later calls do nothing until the look-and-feel defaults are replaced.
	  */
	 private void setUIManagerLAF() {
	    	/**
	    	 * This method is required for determining the same matrics as MacOs on windows for showing the panel
	    	 */
			// check if the actionMap has not been assigned before invoking the panelas windows does not have the KEY_BINDINGS
	        if ( null == UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") && !PlatformManagement.isMac()) {
	            // Maps the LEFT and RIGHT key strokes to the action names "left" and "right",
	            // which are resolved through the action map built below.
	            UIManager.put("OptionPane.windowBindings", new Object[] {
	                    "LEFT", "left",
	                    "RIGHT", "right"});
	            ActionMap map = new ActionMapUIResource();
	            map.put("left", new OptionPaneArrowAction(false));
	            map.put("right", new OptionPaneArrowAction(true));
	            UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", map);
	            panel = new JOptionPane(UIManager.getLookAndFeelDefaults());
	        }
	}
	 
	    /**
	     * Moves focus between dialog buttons by posting a synthetic Tab (right) or Shift+Tab
	     * (left) press to the option pane. Arrow keys therefore follow the normal focus traversal
	     * order.
	     */
	    private static class OptionPaneArrowAction extends AbstractAction {
			private boolean myMoveRight;

	        OptionPaneArrowAction(boolean moveRight) {
	            myMoveRight = moveRight;
	        }

	        public void actionPerformed(ActionEvent e) {
	            // The action is reached through the option pane's action map, so the event source
	            // is the pane.
	            JOptionPane optionPane = (JOptionPane)e.getSource();
	            EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
	            eq.postEvent(new KeyEvent(optionPane, KeyEvent.KEY_PRESSED, e.getWhen(),
	                                      myMoveRight ? 0 : InputEvent.SHIFT_DOWN_MASK,
	                                      KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED,
	                                      KeyEvent.KEY_LOCATION_UNKNOWN));
	        }
	    }
}
