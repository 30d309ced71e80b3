package com.ti.eps.navnet;

/**
 * Receives the callbacks of the Service service started through {@link NavNet}.
 */
public interface ServiceCallbackListener
{
}
