package com.ti.eps.pxconnect.app;

/**
 * Thrown when installing an operating system on the device fails.
 */
public class DeviceInstallOSException extends DeviceException
{
    /**
     * @param key the resource key of the error message
     */
    public DeviceInstallOSException(String key)
    {
        super(key);
    }
}
