package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A tree node whose children are read from the device only when it is expanded.
 */
public interface ExplorableTreeNode {

    /**
     * Read the children of this node.
     */
    void explore();

    /**
     * Drop the children read by explore().
     */
    void unExplore();

}
