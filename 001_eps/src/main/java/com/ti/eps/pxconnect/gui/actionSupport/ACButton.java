package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.JButton;

/**
 * A button that shows and fires an ACAction.
 */
@SuppressWarnings("serial")
public class ACButton extends JButton {
	public ACButton(ACAction action) {
		super(action);
	}
}
