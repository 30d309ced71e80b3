package com.ti.eps.navnet;

/**
 * An opaque Java representation of a C-structure. For our purposes, this is just a wrapper for a
 * pointer returned from a C structure allocated in the JNI space.
 * 
 * Since these structures are opaque to Java, the only things that we want to do is to be able to
 * pass them back to JNI when we need to use them.
 */
public class Handle
{
  /** The C pointer represented by this object */
  private long cPtr;

  /** Basic constructor for unit testing. */
  public Handle()
  {
    // cPtr stays 0 here, so the handle wraps no native structure until setCPtr is called.
    super();
  }

  /**
   * Returns a hashCode for the cPtr. The cPtr is a memory address associated with a specific native
   * memory structure, and this value should always be unique.
   */
  public int hashCode()
  {
    // Folds the 64-bit pointer into 32 bits by XOR of its halves, as Long.hashCode does:
    // 0x0000000100000002 gives 3.
    return (int)(cPtr ^ (cPtr >>> 32));
  }

  /** Indicates whether the cPtr of this object equals the cPtr of the object compared to. */
  public boolean equals(Object obj)
  {
    return (obj instanceof Handle && cPtr == ((Handle)obj).cPtr);
  }

  /**
   * Wrapping constructor called from JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected Handle(long cPtr)
  {
    //
    // Pass the pointer along to the "setter"
    //
    setCPtr(cPtr);
  }

  /**
   * Method for getting the wrapped value for use within JNI.
   * 
   * @return A pointer to the actual C-structure.
   */
  protected long getCPtr()
  {
    return cPtr;
  }

  /**
   * Method for setting the wrapped value for use within JNI.
   * 
   * @param cPtr
   *          A pointer to the actual C-structure.
   */
  protected void setCPtr(long cPtr)
  {
    // The wrapping constructor also calls this, so an override runs before a subclass's own fields
    // are initialised.
    this.cPtr = cPtr;
  }
};
