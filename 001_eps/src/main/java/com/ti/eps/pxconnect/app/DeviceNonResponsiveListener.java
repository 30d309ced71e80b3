package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the connected device has stopped responding while a device is still found.
 */
public interface DeviceNonResponsiveListener extends EventListener {

    /**
     * The connected device no longer responds.
     */
    public void deviceNonResponsive();
}
