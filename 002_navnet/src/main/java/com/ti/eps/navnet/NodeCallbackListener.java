package com.ti.eps.navnet;

/**
 * Receives the callbacks of the Node service started through {@link NavNet}.
 */
public interface NodeCallbackListener
{
}
