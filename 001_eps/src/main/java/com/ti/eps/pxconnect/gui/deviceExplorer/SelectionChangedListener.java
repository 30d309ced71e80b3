package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

/**
 * Told when another folder has been selected in the folder tree.
 */
public interface SelectionChangedListener extends EventListener {

    /**
     * The folder node now selected in the tree.
     */
    void selectionChanged(javax.swing.tree.TreeNode treeNode);

}
