package com.ti.eps.navnet;

/**
 * A Java holder for an integer that the native library fills, such as an operation's progress.
 */
public class IntegerBox
{
  /** The boxed value. */
  int value;

  /**
   * @param value
   *          the initial value.
   */
  public IntegerBox(int value)
  {
    this.value = value;
  }

  /**
   * @return the boxed value.
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Sets the boxed value.
   */
  public void setValue(int value)
  {
    this.value = value;
  }
}
