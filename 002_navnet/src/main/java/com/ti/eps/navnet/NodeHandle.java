package com.ti.eps.navnet;

/**
 * An opaque Java representation of the TI_NN_NodeHandle structure.
 */
public class NodeHandle extends Handle
{
  /** Basic constructor for unit testing. */
  public NodeHandle()
  {
    super();
  }

  /**
   * Wrapping constructor called from JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected NodeHandle(long cPtr)
  {
    // Only the type differs from other handles; equality and hashing come from Handle.
    super(cPtr);
  }
};
