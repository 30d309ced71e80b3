package com.ti.eps.pxconnect.gui;

import java.awt.Color;

/**
 * Constants shared by the GUI classes.
 */
public final class GUIConstants {
	/** border and selection colour of a file view that does not have the focus */
	public static final Color LIGHTER_GRAY = new Color(0xD8, 0xD8, 0xD8);

	private GUIConstants() {
	}
}
