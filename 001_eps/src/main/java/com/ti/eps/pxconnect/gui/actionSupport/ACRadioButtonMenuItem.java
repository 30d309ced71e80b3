package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.JRadioButtonMenuItem;

/**
 * A radio button menu item that shows and fires an ACAction.
 */
@SuppressWarnings("serial")
public class ACRadioButtonMenuItem extends JRadioButtonMenuItem {
	/**
	 * @param showIcon false leaves out the action's icon
	 */
	public ACRadioButtonMenuItem(ACAction action, boolean showIcon) {
		super(action);
		if (!showIcon) {
			setIcon(null);
		}
	}
}
