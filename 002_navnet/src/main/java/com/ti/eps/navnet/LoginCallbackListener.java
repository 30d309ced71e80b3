package com.ti.eps.navnet;

/**
 * Receives the callbacks of the Login service started through {@link NavNet}.
 */
public interface LoginCallbackListener
{
}
