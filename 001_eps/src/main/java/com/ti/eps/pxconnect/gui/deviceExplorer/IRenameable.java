package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view whose selected entry can be renamed in place.
 */
public interface IRenameable {

    /**
     * Start editing the name of the selected entry.
     */
    void rename();

    /**
     * True if the current selection can be renamed.
     */
    boolean canRename();

}
