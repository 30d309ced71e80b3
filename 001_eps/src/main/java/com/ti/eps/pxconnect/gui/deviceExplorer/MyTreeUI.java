package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree UI of the folder tree. The cell editor starts only on a triple click, so a rename asked
 * for by code (menu, new folder) comes here without a mouse event and is given a synthetic triple
 * click. While a name is edited the panel's mRenaming is set. The editor renames the file itself;
 * the node keeps its file and is only redrawn, then the browser is refreshed. Nothing is painted
 * while the panel sets mDontPaint.
 */
class MyTreeUI extends BasicTreeUI
{
	protected TreePanel mTreePanel = null;

	public MyTreeUI(TreePanel treePanel) {
		super();
		mTreePanel = treePanel;
	}

	public void paint(Graphics g, JComponent c) {
		if (mTreePanel.mDontPaint) {
			return;
		}
		super.paint(g, c);
	}

	protected boolean startEditing(TreePath path, MouseEvent event) {
		if (null == event) {
			// Placed outside the editor, so no click is passed on to it and its text is selected.
			event = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					0, -1, -1, 3, false);
		}
		boolean started = super.startEditing(path, event);
		if (started) {
			mTreePanel.mRenaming = true;
		}
		return started;
	}

	protected void completeEditing(boolean messageStop, boolean messageCancel,
			boolean messageTree) {
		TreePath path = getEditingPath(tree);
		String oldName = (null == path) ? null : path.getLastPathComponent().toString();

		// The editor's value is the node itself, which must not become its own user object.
		super.completeEditing(messageStop, messageCancel, false);

		if (null != path && null == getEditingPath(tree)) {
			mTreePanel.mRenaming = false;
			TreeNode node = (TreeNode) path.getLastPathComponent();
			((DefaultTreeModel) tree.getModel()).nodeChanged(node);
			if (!node.toString().equals(oldName)) {
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						mTreePanel.getFileBrowser().refresh();
					}
				});
			}
		}
	}
}
