package com.ti.eps.navnet;

/**
 * An opaque Java representation of the TI_NN_OperationHandle structure.
 */
public class OpHandle extends Handle
{
  /** Basic constructor for unit testing. */
  public OpHandle()
  {
    super();
  }

  /**
   * Wrapping constructor called from JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected OpHandle(long cPtr)
  {
    // The pointer is stored through Handle.setCPtr, so an override there also sees this value.
    super(cPtr);
  }
};
