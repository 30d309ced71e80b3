package com.ti.et.utils.upgrade.connections;

public interface ConnectionTask {

  public static final int MAX_PROGESS = 100;

  public abstract boolean hasBeenCancelled();

  public abstract void run();

  public abstract void cancel();

  public abstract int getProgress();

  public abstract boolean isInProgress();

  public abstract boolean errorOcurred();

  public abstract Exception getException();
}
