package com.ti.eps.navnet;

/**
 * Receives the callbacks of the InstallOS service started through {@link NavNet}.
 */
public interface InstallOSCallbackListener
{
}
