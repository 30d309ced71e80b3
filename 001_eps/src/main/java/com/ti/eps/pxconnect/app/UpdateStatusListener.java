package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the application's connection status should be shown again.
 */
public interface UpdateStatusListener extends EventListener {

    /**
     * The connection status may have changed.
     */
    public void updateStatus();
}
