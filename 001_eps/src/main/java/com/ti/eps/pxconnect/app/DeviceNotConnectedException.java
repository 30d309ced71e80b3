package com.ti.eps.pxconnect.app;

/**
 * Thrown when no device is connected, or the connected device no longer answers.
 */
public class DeviceNotConnectedException extends DeviceException
{
    /**
     * Uses the key Error.DeviceNotConnected as the message.
     */
    public DeviceNotConnectedException()
    {
        super("Error.DeviceNotConnected");
    }
}
