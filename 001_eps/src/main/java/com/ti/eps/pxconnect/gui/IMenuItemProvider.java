package com.ti.eps.pxconnect.gui;

import javax.swing.JMenuBar;

/**
 * A tab of the main window that puts its own items into the window's menus while it is the
 * selected tab. The menus are addressed by index: 0 File, 1 Edit, 2 View.
 */
public interface IMenuItemProvider {
	/** adds the tab's items to the menus, when the tab gets selected */
	void addMenuItems(JMenuBar menuBar);

	/** removes the items that addMenuItems added, when another tab gets selected */
	void removeMenuItems(JMenuBar menuBar);
}
