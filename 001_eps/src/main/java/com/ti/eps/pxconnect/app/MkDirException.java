package com.ti.eps.pxconnect.app;

/**
 * Thrown when a folder can't be created.
 */
public class MkDirException extends DeviceException
{
    /**
     * Uses the key Error.MakeDirectoryFailed as the message.
     */
    public MkDirException()
    {
        super("Error.MakeDirectoryFailed");
    }
}
