package com.ti.eps.navnet;

/**
 * A Java representation of the TI_NN_Rectangle structure, such as the node's screen.
 */
public class Rectangle
{
  /** The left edge. */
  int x;

  /** The top edge. */
  int y;

  /** The width in pixels. */
  int width;

  /** The height in pixels. */
  int height;

  /** The bits per pixel. */
  int bitsPerPixel;

  /**
   * @return the left edge.
   */
  public int getX()
  {
    return x;
  }

  /**
   * Sets the left edge.
   */
  public void setX(int x)
  {
    this.x = x;
  }

  /**
   * @return the top edge.
   */
  public int getY()
  {
    return y;
  }

  /**
   * Sets the top edge.
   */
  public void setY(int y)
  {
    this.y = y;
  }

  /**
   * @return the width in pixels.
   */
  public int getWidth()
  {
    return width;
  }

  /**
   * Sets the width in pixels.
   */
  public void setWidth(int width)
  {
    this.width = width;
  }

  /**
   * @return the height in pixels.
   */
  public int getHeight()
  {
    return height;
  }

  /**
   * Sets the height in pixels.
   */
  public void setHeight(int height)
  {
    this.height = height;
  }

  /**
   * @return the bits per pixel.
   */
  public int getBitsPerPixel()
  {
    return bitsPerPixel;
  }

  /**
   * Sets the bits per pixel.
   */
  public void setBitsPerPixel(int bitsPerPixel)
  {
    this.bitsPerPixel = bitsPerPixel;
  }
}
