package com.ti.eps.pxconnect.util.webUpdate;

/**
 * The version number of the software is stored in the class. The version number is considered to
 * consist of up to three parts separated by dots, e.g. 2.1 or 2.1.1.
 * 
 */
public class SoftwareVersion
{

    /**
     * the NULL_VERSION is used as default initialization version
     */
    private static final SoftwareVersion NULL_VERSION = new SoftwareVersion("1.0.0");

    private static final String VERSION_SEPARATOR = ".";
    private static final String COMPATIBLE_VERSION_SEPARATOR = "_";

    private String mSwVer;

    /**
     * New instance of the class. Set the version to what is found in the the version string.
     * 
     * @param swVer
     *            the software version.
     */
    public SoftwareVersion(String swVer)
    {
        if (null == swVer)
        {
            mSwVer = NULL_VERSION.getVersion();
        }
        else
        {
            mSwVer = swVer;
        }
    }

    /**
     * Set the version of the software.
     * 
     * @param version
     *            the version of the software.
     */
    public void setVersion(String version)
    {
        mSwVer = version;
    }

    /**
     * get the version information
     * 
     * @return the version information
     */
    public String getVersion()
    {
        return mSwVer;
    }

    /**
     * returns the version string with the dots replaced by underscores.
     * 
     * @return a string representation of the version with all parts separated by an underscore;
     */
    public String asCompatibleString()
    {
        return mSwVer.replace(VERSION_SEPARATOR, COMPATIBLE_VERSION_SEPARATOR);
    }

    /**
     * Does the current have no version.
     * 
     * @return if yes or no.
     */
    public boolean isNullVersion()
    {
        if (isEqual(NULL_VERSION))
        {
            return true;
        }

        return false;
    }

    /**
     * Are the two versions equal
     * 
     * @param version
     *            check to see if equal
     * @return true or false
     */
    public boolean isEqual(SoftwareVersion version)
    {
        if (compare(version) == 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Is the current version less than the version passed in.
     * 
     * @param version
     *            to check
     * @return true or false.
     */
    public boolean isLessThan(SoftwareVersion version)
    {
        if (compare(version) == -1)
        {
            return true;
        }

        return false;
    }

    /**
     * Are we greater than the version passed in.
     * 
     * @param version
     *            version to check
     * @return true or false
     */
    public boolean isGreaterThan(SoftwareVersion version)
    {
        if (compare(version) == 1)
        {
            return true;
        }

        return false;
    }

    /**
     * compare the version to the other version with a simple numerical comparison
     * 
     * 1<2<3<4...<9<10...  From the first element to the last.
     * 
     * @param version
     *            software version to compare to.
     * @return Returns negative integer, zero, or a positive integer as this object is is less than,
     * equal to, or greater than the specified object
     */
    public int compare(SoftwareVersion version)
    {
        int[] swVerAsInt = splitToInt(mSwVer);
        int[] verAsInt = splitToInt(version.getVersion());
        return compare(swVerAsInt, verAsInt, 0);
    } // end of compare(SoftwareVersion)

    /**
     * compare the contents of two integer arrays
     * 
     * @param obj
     * @param ver
     * @param pos
     * @return Returns negative integer, zero, or a positive integer as this object is is less than,
     * equal to, or greater than the specified object
     */
    private int compare(int[] obj, int[] ver, int pos)
    {
        if (pos >= obj.length)
        {
            return 0;
        }

        if (obj[pos] == ver[pos])
        {
            return compare(obj, ver, pos + 1);
        }
        else if (obj[pos] < ver[pos])
        {
            return -1;
        }

        return 1;
    }

    /**
     * take a version string and split into an integer array.
     * 
     * @param version
     * @return the version parts as integers
     */
    private int[] splitToInt(String version)
    {
        int[] intVersion = new int[] {0, 0, 0};
        String parts[] = version.split("\\.");

        for (int i = 0; i < parts.length; i++)
        {
            intVersion[i] = Integer.valueOf(parts[i], 10);
        }
        return intVersion;
    }

} // end of class SoftwareVersion
