package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a folder node with its file's own icon and display name. The default folder icons are
 * kept when the file gives no icon.
 */
@SuppressWarnings("serial")
class FileTreeCellRenderer extends DefaultTreeCellRenderer
{
	public FileTreeCellRenderer() {
		super();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The text is the node's toString(), which is the file's display name.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		if (value instanceof FileNode) {
			Icon icon = null;
			try {
				icon = ((FileNode) value).getFile().getIcon();
			} catch (DeviceException e) {
				icon = null;
			}
			if (null != icon) {
				setIcon(icon);
			}
		}
		return this;
	}
}
