package com.ti.eps.pxconnect.app;

/**
 * Thrown when a file can't be deleted.
 */
public class DeleteFileException extends DeviceException
{
    /**
     * Uses the key Error.DeleteFileFailed as the message.
     */
    public DeleteFileException()
    {
        super("Error.DeleteFileFailed");
    }
}
