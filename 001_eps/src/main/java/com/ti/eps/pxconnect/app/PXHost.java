package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.NavFileSystemView;

import java.io.File;

/**
 * The host machine presented as a device. Only one instance exists, reached through getInstance().
 */
public class PXHost implements IPXDevice
{
    private static PXHost sInstance = null;         // Singleton instance of this class
    private IPXFile mRoot = null;                   // Our root object

    private PXHost()
    {
    }

    /*!
     * Get separator used in full paths for this device
     *
     * \return The string used as a separator for this device
     */
    public String getSeparator()
    {
        // The platform's separator, so host paths follow the local file system.
        return File.separator;
    }

    /**
     * Create full path to a file or directory
     * <p/>
     * This method should not be used unless the given paths come from the same
     * device as this one since it must comply with the specific device apis
     * implementation
     *
     * @param parentFullPath Full path of the parent directory or file
     * @param fileName       Name of the file or directory relative to its parent
     *                       directory
     * @return Full path created out of the combination of the two arguments
     */
    public String makeFullPath(String parentFullPath, String fileName)
    {
        // Don't add a second separator if the parent path already ends with one
        if(parentFullPath.endsWith(File.separator) == true)
            return parentFullPath + fileName;
        else
            return parentFullPath + File.separator + fileName;
    }


    /*!
     * Get only instance of this class
     *
     * \return Singleton instance of this class
     */
    static public PXHost getInstance()
    {
        // Created on first call and shared afterwards.
        if( null == sInstance)
            sInstance = new PXHost();

        return sInstance;
    }

    /*!
     * Get an object representing the root directory of this device
     *
     * \return Object representing the root directory for the host
     */
    public IPXFile getRoot()
    {
        // Lazy create root object
        if(null == mRoot)
        {
            // On Mac the user's Desktop is used as the root
            if (PlatformManagement.isMac()) {
                // On Mac the root is the Desktop folder under the user's home.
                mRoot = new PXHostFile(System.getProperty("user.home") + "/Desktop");
            } else {
                // Elsewhere the first root reported by the file system view is used.
                mRoot = new PXHostFile(new NavFileSystemView().getRoots()[0]);
            }
        }
        return mRoot;
    }

    /*!
     * Get the typename of this device
     *
     * \return The string name of this type of device
     */
    public String getTypeName()
    {
        return "Host"; // not translated
    }

    /*!
     * Instantiates and returns a host file object for the given path
     *
     * @param fullPath Path of file
     * @return Object relating to given full path
     */
    public IPXFile getFile(String fullPath)
    {
        return new PXHostFile(fullPath);
    }

    /*!
     * Instantiates and returns a host file object for the given path
     *
     * @param dirPath Path of parent folder for the file
     * @param fileName Relative name of file to the folder
     * @return Object relating to given full path
     */
    public IPXFile getFile(String dirPath, String fileName)
    {
        return new PXHostFile(makeFullPath(dirPath, fileName));
    }

    /***************************************************
     * Implement functions not relevant to this device
     ***************************************************/

    /*!
     * Does nothing for the host.
     */
    public void setNonResponsive()
    {
    }

    /*!
     * See if the device is non-responsive
     *
     * @return Always false for the host
     */
    public boolean isNonResponsive()
    {
        // Host files never go non-responsive, so the shared connection checks always pass for
        // them.
        return false;
    }

    /*!
     * Get a temp folder we can use on the host
     *
     * @return File object for the host temp folder
     */
    public IPXFile getTempFolder()
    {
        File tempFolder = PlatformManagement.getTempFolder();
        // A new file object is returned on each call.
        return new PXHostFile(tempFolder);
    }
}
