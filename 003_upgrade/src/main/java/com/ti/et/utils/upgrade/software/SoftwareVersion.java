package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.util.ResourceManagement;

/**
 * Application version implementation. 
 *
 */
public class SoftwareVersion implements Comparable<SoftwareVersion> {

    private static final int majorIndex = 0;
    private static final int minorIndex = 1;
    private static final int buildIndex = 2;

    /**
     * Parts not given stay 0, so "4" becomes 4.0.0 and "4.1" becomes 4.1.0.
     */
    private int[] version = { 0, 0, 0 };
    /**
     * Read once, when the class loads. Without a "build" resource, builds are left out of both
     * comparing and printing. Then 1.2.3 and 1.2.9 compare as equal, and 1.2.3 prints as "1.2".
     */
    private static boolean includeBuild = null != ResourceManagement.getString("build");

    /**
     * Constructor
     */
    public SoftwareVersion(int major, int minor) {
        this(major, minor, 0);
    }

    /**
     * Constructor.
     */
    public SoftwareVersion(int major, int minor, int build) {
        version[majorIndex] = major;
        version[minorIndex] = minor;
        version[buildIndex] = build;
    }

    /**
     * Constructor
     * 
     * @param versionAsString
     *            A version String in the form: <i>major</i>.<i>minor</i>.<i>build</i>
     */
    public SoftwareVersion(String versionAsString) {
        if (null == versionAsString) {
            throw new IllegalArgumentException();
        }
        // The limit of 3 keeps anything after the second dot in the last part. Each part must
        // parse as an int, or NumberFormatException is thrown.
        String[] version = versionAsString.split("\\.", 3);
        if (version.length > 3) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < version.length; i++) {
            this.version[i] = Integer.parseInt(version[i]);
        }
    }

    /**
     * @return the major version.
     */
    public int getMajor() {
        return version[majorIndex];
    }

    /**
     * @return the minor version.
     */
    public int getMinor() {
        return version[minorIndex];
    }

    /**
     * @return the build version.
     */
    public int getBuild() {
        return version[buildIndex];
    }

    /**
     * Implements the method that allows the sorting of SoftwareVersions.
     */
    public int compareTo(SoftwareVersion o) {
        // A null argument counts as lower, so any version is greater than null.
        int result = 1;

        if (null != o) {
            // Checking major, then minor, then build if builds are included
            result = getMajor() > o.getMajor() ? 1 : getMajor() < o.getMajor() ? -1 : 
                  getMinor() > o.getMinor() ? 1 : getMinor() < o.getMinor() ? -1 : 
                        !includeBuild ? 0 : getBuild() > o.getBuild() ? 1 : getBuild() < o.getBuild() ? -1 : 0;
        }
        return result;
    }

    /**
     * @return the version in form <i>major</i>.<i>minor</i>.<i>build</i>
     */
    @Override
    public String toString() {
        return getMajor() + "." + getMinor() + (includeBuild ? "." + getBuild() : "");
    }

    /**
     * Compares itself with another version.
     * 
     * @param o
     *            other version.
     * @return <b>true</b>, if this version is greater than the other version.
     */
    public boolean isGreaterThan(SoftwareVersion o) {
        // compareTo only ever returns -1, 0 or 1, so this is true exactly when this version is
        // strictly higher.
        return compareTo(o) == 1;
    }
}
