package com.ti.eps.navnet;

/**
 * Receives the callbacks of the Screen service started through {@link NavNet}.
 */
public interface ScreenCallbackListener
{
}
