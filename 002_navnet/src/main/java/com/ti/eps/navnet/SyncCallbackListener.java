package com.ti.eps.navnet;

/**
 * Receives the callbacks of the Sync service started through {@link NavNet}.
 */
public interface SyncCallbackListener
{
}
