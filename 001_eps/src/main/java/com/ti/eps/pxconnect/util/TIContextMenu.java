package com.ti.eps.pxconnect.util;

import javax.swing.JPopupMenu;

/**
 * The context menu of the file views. It is shared by several components, each of which shows it
 * as its own popup menu.
 */
@SuppressWarnings("serial")
public class TIContextMenu extends JPopupMenu {

	public TIContextMenu() {
		super();
	}

}
