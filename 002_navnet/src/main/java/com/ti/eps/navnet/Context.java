package com.ti.eps.navnet;

/**
 * An opaque Java representation of the TI_NN_Context structure.
 */
public class Context extends Handle
{
  /** Basic constructor for unit testing. */
  public Context()
  {
    // The pointer stays 0 until set, since Handle's no-arg constructor stores none.
    super();
  }

  /**
   * Wrapping constructor called from JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected Context(long cPtr)
  {
    super(cPtr);
  }
};
