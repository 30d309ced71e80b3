package com.ti.eps.pxconnect.app;

/**
 * Thrown when a file or folder can't be renamed.
 */
public class RenameFileException extends DeviceException
{
    /**
     * Uses the key Error.RenameFailed as the message.
     */
    public RenameFileException()
    {
        super("Error.RenameFailed");
    }

    /**
     * @param key the resource key of the error message
     */
    public RenameFileException(String key)
    {
        super(key);
    }
}
