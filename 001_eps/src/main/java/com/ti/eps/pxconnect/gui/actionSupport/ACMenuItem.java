package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.JMenuItem;

/**
 * A menu item that shows and fires an ACAction, with the action's accelerator.
 */
@SuppressWarnings("serial")
public class ACMenuItem extends JMenuItem {
	/**
	 * @param showIcon false leaves out the action's icon
	 */
	public ACMenuItem(ACAction action, boolean showIcon) {
		super(action);
		if (!showIcon) {
			setIcon(null);
		}
	}
}
