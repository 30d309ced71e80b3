/*
 * Describes one device's file system: its path separator and path joining, its root and temp
 * folders, file lookup by path, and a flag that marks it non-responsive.
 */
package com.ti.eps.pxconnect.app;

public interface IPXDevice {

    String getSeparator();
    String makeFullPath(String parentPath, String fileName);
    IPXFile getRoot();
    String getTypeName();
    IPXFile getFile(final String path);
    IPXFile getFile(final String parentPath, String name);
    public void setNonResponsive();
    public boolean isNonResponsive();
    IPXFile getTempFolder() throws DeviceException;
}
