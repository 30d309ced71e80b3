/*
 * Describes a file or folder on a device: its name parts and paths, its owning device, queries and
 * changes that may throw DeviceException, and conversion to another format, either directly or
 * into a temporary file.
 */
package com.ti.eps.pxconnect.app;

import javax.swing.Icon;

/**
 * Raw Comparable, so implementations receive a plain Object in compareTo and must cast it
 * themselves.
 */
public interface IPXFile extends java.lang.Comparable {

    public static final String FOLDER_PREFIX = "1"; // make folders show up above files, at top
    public static final String FILE_PREFIX = "2"; // make files show up below folders, at bottom

    String getName();
    String getDisplayName();
    String getRenameablePortionOfName();
    String getExtension();
    String getFullPath();
    String getParentPath();
    String getParentName();
    IPXDevice getDevice();

    boolean isFile() throws DeviceException;
    boolean isFolder() throws DeviceException;
    boolean doesExist() throws DeviceException;
    boolean isWritable() throws DeviceException;
    boolean isReadable() throws DeviceException;
    IPXFile[] listFiles() throws DeviceException;
    void copyFrom(IPXFile file, PXStatus status) throws DeviceException;
    long getSize() throws DeviceException;

    public String[] getHierarchy();

    public Icon getIcon() throws DeviceException;

    public String getTypeString() throws DeviceException;

    public long getModifiedDate() throws DeviceException;

    public void mkDir() throws DeviceException;

    public IPXFile mkUniqueChildDir(String name) throws DeviceException;
    public void delete() throws DeviceException;
    public void rename(String newName) throws DeviceException;
    public IPXFile getParent();
    public void openTIFile();

    public boolean isConvertibleToSupported();
    public boolean isConvertibleFromSupported();
    void setIsConverted(boolean isConverted);
    boolean isConverted();
    IPXFile convert(String convertTo) throws DeviceException;
    IPXFile convertToTempFile(String convertTo) throws DeviceException;

}
