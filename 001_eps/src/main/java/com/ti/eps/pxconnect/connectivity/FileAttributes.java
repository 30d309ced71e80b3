package com.ti.eps.pxconnect.connectivity;

/**
 * Represents a file or folder on a device and its attributes.
 */
public class FileAttributes {

    private String mName = "";                  /**< Name, without the folder path */
    private boolean mIsFolder = false;          /**< Whether this is a folder */
    private long mSize = 0L;                    /**< Size in bytes */
    private long mDate = 0L;                    /**< Last modification, in seconds since 1970 */

    /**
     * Creates a FileAttributes object for an empty name.
     */
    public FileAttributes() {
    }

    /**
     * Returns the name, without the folder path.
     *
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name, without the folder path.
     *
     * @param name   the name
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns whether this is a folder.
     *
     * @return true for a folder
     */
    public boolean isFolder() {
        return mIsFolder;
    }

    /**
     * Sets whether this is a folder.
     *
     * @param isFolder   true for a folder
     */
    public void setIsFolder(boolean isFolder) {
        mIsFolder = isFolder;
    }

    /**
     * Returns the size in bytes.
     *
     * @return the size in bytes
     */
    public long getSize() {
        return mSize;
    }

    /**
     * Sets the size in bytes.
     *
     * @param size   the size in bytes
     */
    public void setSize(long size) {
        mSize = size;
    }

    /**
     * Returns the last modification, in seconds since 1970.
     *
     * @return the date in seconds
     */
    public long getDate() {
        return mDate;
    }

    /**
     * Sets the last modification, in seconds since 1970.
     *
     * @param date   the date in seconds
     */
    public void setDate(long date) {
        mDate = date;
    }

}
