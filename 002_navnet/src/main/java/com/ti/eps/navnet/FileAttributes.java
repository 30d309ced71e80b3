package com.ti.eps.navnet;

/**
 * A Java representation of the TI_NN_FileAttributes structure, filled by
 * {@link com.ti.eps.navnet.NavNet#getFileAttributes getFileAttributes}() and
 * {@link com.ti.eps.navnet.NavNet#dirEnumNext dirEnumNext}().
 */
public class FileAttributes
{
  /** The size in bytes; 0 for a folder. */
  long size;

  /** The last modification, in seconds since 1970. */
  long date;

  /** Whether the entry is a folder. */
  boolean directory;

  /**
   * @return the size in bytes.
   */
  public long getSize()
  {
    return size;
  }

  /**
   * Sets the size in bytes.
   */
  public void setSize(long size)
  {
    this.size = size;
  }

  /**
   * @return the last modification, in seconds since 1970.
   */
  public long getDate()
  {
    return date;
  }

  /**
   * Sets the last modification, in seconds since 1970.
   */
  public void setDate(long date)
  {
    this.date = date;
  }

  /**
   * @return whether the entry is a folder.
   */
  public boolean isDirectory()
  {
    return directory;
  }

  /**
   * Sets whether the entry is a folder.
   */
  public void setDirectory(boolean directory)
  {
    this.directory = directory;
  }
}
