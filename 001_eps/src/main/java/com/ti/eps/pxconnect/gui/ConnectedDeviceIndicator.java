package com.ti.eps.pxconnect.gui;

import javax.swing.JLabel;

/**
 * Status bar label naming the connected device (its electronic ID), or telling that nothing is
 * connected.
 */
@SuppressWarnings("serial")
public class ConnectedDeviceIndicator extends JLabel {
	public ConnectedDeviceIndicator() {
		super();
	}
}
