package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * An action whose name, tooltip, mnemonic and accelerator come from the resource strings of its
 * id: &lt;id&gt;.Text, &lt;id&gt;.ToolTip, &lt;id&gt;.Mnemonic and &lt;id&gt;.Accelerator (a KeyStroke
 * string such as "control C"). The mnemonic and the accelerator are optional. The action command
 * is the id.
 */
@SuppressWarnings("serial")
public abstract class ACAction extends AbstractAction {
	/** frame that dialogs opened by the action are centred on */
	protected JFrame parentFrame;

	public ACAction(String actionId, JFrame parentFrame) {
		super(ResourceManagement.getString(actionId + ".Text"));
		this.parentFrame = parentFrame;
		putValue(ACTION_COMMAND_KEY, actionId);

		String toolTip = getOptionalString(actionId + ".ToolTip");
		if (null != toolTip) {
			putValue(SHORT_DESCRIPTION, toolTip);
		}
		String mnemonic = getOptionalString(actionId + ".Mnemonic");
		if (null != mnemonic) {
			putValue(MNEMONIC_KEY, KeyEvent.getExtendedKeyCodeForChar(mnemonic.charAt(0)));
		}
		String accelerator = getOptionalString(actionId + ".Accelerator");
		if (null != accelerator) {
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
		}
	}

	/**
	 * Runs the action; every way of firing it (button, menu item, accelerator) ends here.
	 */
	public abstract void action(ActionEvent e);

	public void actionPerformed(ActionEvent e) {
		action(e);
	}

	/**
	 * The resource strings give back the key itself when they have no value for it.
	 */
	private static String getOptionalString(String key) {
		String value = ResourceManagement.getString(key);
		return (value.equals(key) || value.length() == 0) ? null : value;
	}
}
