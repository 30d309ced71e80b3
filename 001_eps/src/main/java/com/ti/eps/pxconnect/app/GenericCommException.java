package com.ti.eps.pxconnect.app;

/**
 * Thrown when communication with the device fails for a reason not covered by a more specific exception.
 */
public class GenericCommException extends DeviceException
{
    /**
     * Uses the key Error.GenericCommFailure as the message.
     */
    public GenericCommException()
    {
        super("Error.GenericCommFailure");
    }
}
