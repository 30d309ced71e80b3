package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view that can read its content again from its device.
 */
public interface IRefreshable {

    /**
     * Read the content again and redisplay it.
     */
    void refresh();

}
