package com.ti.eps.pxconnect.app;

/**
 * Thrown when a file or folder is missing.
 */
public class DeviceFileNotFoundException extends DeviceException
{
    /**
     * Uses the key Error.DeviceFileNotFound as the message.
     */
    public DeviceFileNotFoundException()
    {
        super("Error.DeviceFileNotFound");
    }

    /**
     * @param key the resource key of the error message
     */
    public DeviceFileNotFoundException(String key)
    {
        super(key);
    }
}
