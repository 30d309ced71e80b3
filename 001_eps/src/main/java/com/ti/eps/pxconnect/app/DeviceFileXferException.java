package com.ti.eps.pxconnect.app;

/**
 * Thrown when a file transfer to, from or within a device fails.
 */
public class DeviceFileXferException extends DeviceException
{
    /**
     * @param key the resource key of the error message
     */
    public DeviceFileXferException(String key)
    {
        super(key);
    }
}
