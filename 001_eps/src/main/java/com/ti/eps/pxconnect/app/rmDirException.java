package com.ti.eps.pxconnect.app;

/**
 * Thrown when a folder can't be removed.
 */
public class rmDirException extends DeviceException
{
    /**
     * Uses the key Error.RemoveDirectoryFailed as the message.
     */
    public rmDirException()
    {
        super("Error.RemoveDirectoryFailed");
    }
}
