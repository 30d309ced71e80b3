package com.ti.eps.navnet;

/**
 * A Java representation of the TI_NN_Version structure.
 */
public class Version
{
  /** The major version. */
  int major;

  /** The minor version. */
  int minor;

  /** The build number. */
  int build;

  /** Builds a version 0.0.0, which the native library fills. */
  public Version()
  {
    super();
  }

  /**
   * @param major
   *          the major version.
   * @param minor
   *          the minor version.
   * @param build
   *          the build number.
   */
  public Version(int major, int minor, int build)
  {
    this.major = major;
    this.minor = minor;
    this.build = build;
  }

  /**
   * @return the major version.
   */
  public int getMajor()
  {
    return major;
  }

  /**
   * @return the minor version.
   */
  public int getMinor()
  {
    return minor;
  }

  /**
   * @return the build number.
   */
  public int getBuild()
  {
    return build;
  }
}
