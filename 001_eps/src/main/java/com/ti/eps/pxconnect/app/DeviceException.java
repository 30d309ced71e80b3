package com.ti.eps.pxconnect.app;

/**
 * Thrown when an operation on a device fails. The message is always the key of an error string
 * in the resource bundle, never plain text.
 */
public class DeviceException extends Exception
{
    /**
     * @param key the resource key of the error message
     */
    public DeviceException(String key)
    {
        super(key);
    }
}
