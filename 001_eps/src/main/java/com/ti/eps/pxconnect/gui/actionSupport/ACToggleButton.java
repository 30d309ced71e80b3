package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * A toggle button for an ACAction that joins the given group, so that one button of the group
 * is selected at a time.
 */
@SuppressWarnings("serial")
public class ACToggleButton extends JToggleButton {
	public ACToggleButton(ACAction action, ButtonGroup group) {
		super(action);
		group.add(this);
	}
}
