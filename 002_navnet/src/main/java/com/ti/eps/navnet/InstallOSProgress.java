package com.ti.eps.navnet;

/**
 * A Java representation of the TI_NN_InstallOSProgress structure
 */
public class InstallOSProgress
{
  /** The last message received from the calculator. */
  private short status;

  /** Package-private constructor. */
  InstallOSProgress()
  {
  }

  /**
   * The accessors are protected, so only this package and subclasses can read or set the status.
   */
  protected short getStatus()
  {
    return status;
  }

  protected void setStatus(short status)
  {
    this.status = status;
  }
};
