package com.ti.eps.navnet;

/**
 * An opaque Java representation of the TI_NN_ConnectionHandle structure.
 */
public class ConnectionHandle extends Handle
{
  /** Basic constructor for unit testing. */
  public ConnectionHandle()
  {
    // Leaves the pointer at 0; JNI can set it later through setCPtr.
    super();
  }

  /**
   * Wrapping constructor called from JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected ConnectionHandle(long cPtr)
  {
    super(cPtr);
  }
};
