package com.ti.eps.pxconnect.app;

/**
 * Thrown when an operation would break the device's folder-depth rule.
 */
public class DeviceHierarchyException extends DeviceException
{
    /**
     * Uses the key Error.DeviceHierarchyRule as the message.
     */
    public DeviceHierarchyException()
    {
        super("Error.DeviceHierarchyRule");
    }
}
