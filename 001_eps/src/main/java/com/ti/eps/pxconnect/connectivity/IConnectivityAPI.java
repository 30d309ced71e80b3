package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXStatus;

import java.util.List;

/**
 * Abstracts access to Device/Host file systems and software information.
 */
public interface IConnectivityAPI {

    /**
     * Sets the device/ip-address to be added to list of known devices.
     *
     * @param deviceAddress
     *         The address of the device to be added.
     */
    public void setDeviceAddress(long deviceAddress);

    /**
     * Gets path to user data on a device. This path is valid to use with file transfers.
     *
     * @return A String containing the path to user data on the device.
     * @throws DeviceException
     *         when the connection with the device has been terminated or the user data path cannot be read.
     */
    public String getUserDataPath()
        throws DeviceException;

    /**
     * Enumerates the list of device files located in a folder on a device.
     *
     * @param folderPath
     *         The path of the device folder to enumerate.
     * @return A FileAttributes[] array containing the attribute of each file in the device's folder.
     * @throws DeviceException
     *         when the connection with the device has been terminated or the folder does not exist on the device.
     */
    public FileAttributes[] enumDirectory(String folderPath)
        throws DeviceException;

    /**
     * Sends a host file to the path of the user data on a device.
     *
     * @param srcFullPath
     *         The full path of the host file.
     * @param destFullPath
     *         The full destination path of the file on the device.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @throws DeviceException
     *         when the file cannot be transferred to the device.
     */
    public void sendFile(String srcFullPath, String destFullPath, PXStatus status)
        throws DeviceException;

    /**
     * Retrieves the file attributes of the specified file
     *
     * @param fullPath
     *         The full path and file name of the file.
     * @return a FileAttributes describing the specified device file
     * @throws DeviceException
     *         when the connection with the device has been terminated or the file does not exist on the device.
     */
    public FileAttributes getFileAttributes(String fullPath)
       throws DeviceException;

    /**
     * Retrieves a file from the device to the suggested host file location.
     *
     * @param srcFullPath
     *         The full path of the path on device to download.
     * @param destFullPath
     *         The suggested destination path of the file on host.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @throws DeviceException
     *         when the file cannot be transferred from the device.
     */
    public void getFile(String srcFullPath, String destFullPath, PXStatus status)
        throws DeviceException;

    /**
     * Copies a file from one location to another on the device.
     *
     * @param srcFullPath
     *         The full path and file name of the file to copy.
     * @param destFullPath
     *         The full path and file name of the destination file.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @throws DeviceException
     *         when unable to copy src file to dst on the device.
     */
    public void copyFile(String srcFullPath, String destFullPath, PXStatus status)
        throws DeviceException;

    /**
     * Clears the list of last sent files.
     */
    public void clearSentFileHistory();

    /**
     * Returns the list of last sent files.
     *
     * @return the sent file history.
     */
    public List getSentFileHistory();



    /**
     * Creates folder path structure on the device.
     *
     * @param dirFullPath
     *         The full path to be added to the device.
     * @throws DeviceException
     *         when the folder cannot be created on the device.
     */
    public void mkDir(String dirFullPath)
        throws DeviceException;

    /**
     * Renames a given file on the device.
     *
     * @param fullPath
     *      the fullpath to the file.
     * @param newName
     *      new filename to replace the current name.
     * @throws DeviceException
     *         when the file cannot be renamed.
     */
    public void rename(String fullPath, String newName)
        throws DeviceException;

    /**
     * Deletes a folder on the device.
     *
     * @param fullPath
     *         The path to be deleted from the device.
     * @throws DeviceException
     *         when unable to remove target folder on the device (e.g., folder does not exist or is not empty).
     */
    public void rmDir(String fullPath)
        throws DeviceException;

    /**
     * delete a given file from the device.
     *
     * @param fullPath
     *      the fullpath to the file.
     * @throws DeviceException
     *         when target file cannot be deleted.
     */
    public void delete(String fullPath)
        throws DeviceException;

    /**
     * Installs OS bundle on device hardware.
     *
     * @param filePathArray
     *         The array of the path to OS bundle for deployment.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @throws DeviceException
     *         when the OS cannot be installed.
     */
    public void installOS(String[] filePathArray, PXStatus status)
        throws DeviceException;

    /**
     * Installs an OS file on device hardware.
     *
     * @param osFileFullPath
     *         The path to the OS file for deployment.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @throws DeviceException
     *         when the OS cannot be installed.
     */
    public void installOS(String osFileFullPath, PXStatus status)
        throws DeviceException;

    /**
     * Gets on-screen data appropriately formatted and encoded.
     *
     * @param screenBufferMaxSize
     *         The total amount of bytes expected to receive.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @return A byte[] containing current on-device data formatted for display.
     * @throws DeviceException
     *         when screen data could not be fully received.
     */
    public byte[] getDeviceDisplayDataArray(int screenBufferMaxSize, PXStatus status)
        throws DeviceException;

    /**
     * Gets on-screen data appropriately formatted and encoded.
     *
     * @param screenBufferMaxSize
     *         The total amount of bytes expected to receive.
     * @param status
     *         The status tracking object that can be watched to track and cancel the transaction.
     * @param rect
     *         The rectangle specifying the bounds of the image to capture
     * @return A byte[] containing current on-device data formatted for display.
     * @throws DeviceException
     *         when screen data could not be fully received.
     */
    public byte[] getDeviceDisplayDataArray(int screenBufferMaxSize, PXStatus status, Rectangle rect)
        throws DeviceException;

    /**
     * Gets the device's Hardware version number.
     *
     * @return A byte[4] for convenience in interfacing.
     * @throws DeviceException
     *         when unable to read hardware version from the device.
     */
    public byte[] getDeviceHardwareVersion()
        throws DeviceException;

    /**
     * Gets the device's software version number.
     *
     * @return A byte[4] for convenience in interfacing.
     * @throws DeviceException
     *         when unable to read software version from the device.
     */
    public byte[] getDeviceSoftwareVersion()
        throws DeviceException;

    /**
     * Gets information about the currently attached device into devInfo.
     *
     * @param devInfo
     *         Output argument.
     * @throws DeviceException
     *         On error of any kind.
     */
    public void getDeviceInfo(DeviceInfo devInfo)
        throws DeviceException;

    /**
     * Returns whether or not the device to which the API is connected is really still responsive.
     */
    public boolean isDeviceStillResponsive();

    /**
     * Returns the list of known device attributes.
     *
     * @return the list of known device attributes.
     */
    public DeviceAttributes[] enumDevices(PXStatus status);

    /**
     * Returns the list of known device attributes.
     *
     * @return the list of known device attributes.
     */
    public DeviceAttributes[] enumDevices();



    /**
     * Returns the version string of this JAR.
     *
     * @return the version string of this JAR.
     */
    public String getSoftwareVersion();


    /**
     * Releases all implicit locks and prepares for shutdown
     */
    void shutdown();

}
