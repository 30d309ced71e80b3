package com.ti.eps.navnet;

/**
 * Receives the node notifications registered through {@link NavNet#registerNotifyCallback}.
 */
public interface NodeNotificationListener
{
}
