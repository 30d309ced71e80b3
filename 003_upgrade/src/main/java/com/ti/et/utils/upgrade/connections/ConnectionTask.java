/*
 * Contract for a cancellable background connection that reports progress from 0 to MAX_PROGRESS
 * and keeps any exception it hits.
 */
package com.ti.et.utils.upgrade.connections;

public interface ConnectionTask {

  public static final int MAX_PROGRESS = 100;

  public abstract boolean hasBeenCancelled();

  public abstract void run();

  public abstract void cancel();

  public abstract int getProgress();

  public abstract boolean isInProgress();

  public abstract boolean errorOccurred();

  public abstract Exception getException();
}
