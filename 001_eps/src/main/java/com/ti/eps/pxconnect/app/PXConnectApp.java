package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.connectivity.DeviceAttributes;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * This is the PXConnect application controller. It handles GUI calls specific
 * to the GUI, or acts as a data entry point from the Connectivity API for the
 * GUI and any other system which wishes to use these functions.
 * API and GUI specific calls are kept apart here; further GUI specific calls
 * should move into this class, or other GUI specific classes, until the
 * remaining GUI classes are nothing but a rendering device for method calls.
 */
public class PXConnectApp implements IPXConnectApp {

    /** The current device the app is communicating with */
    private PXDevice mConnectedDevice = null;

    /** This instance of the connect app */
    private static IPXConnectApp sApp = null;

    /** The instance of the connectivity API */
    private IConnectivityAPI mConnectAPI = null;

    /** callback for user info */
    private IUserInfoAndPrompt mUserInfoAndPrompt = null;

    /**
     * Holds both update status and non responsive listeners, kept apart by the class each is
     * registered under.
     */
    private EventListenerList listenerList = new EventListenerList();

    /** The file conversion API, this handle conversion of image and or document files */
    private IFileConversionAPI mFileConversionAPI = null;

    /**
     * The current operation status, this can be set upon entry of an action
     * and checked to determine current status of connections and operations
     */
    private PXStatus mCurrentOpStatus = null;

    /**
     * @see #setCurrentOperationStatus
     * @return the current operation status
     */
    public PXStatus getCurrentOperationStatus() {
        // enumerateConnectedDevices and isSameDeviceTypeConnected replace this with a new status,
        // so a value set here does not survive either of them.
        return mCurrentOpStatus;
    }

    /**
     * This method can be used to set the current status to the beginning of
     * a new user initiated operation (copy, device enumeration ...)
     * @param status the new/reset status
     */
    public void setCurrentOperationStatus(PXStatus status) {
        mCurrentOpStatus = status;
    }

    /** List of devices that have been checked for operating system update */
    private List<String> updateCheckedDeviceIDs;

    /**
     * This constructor is private to follow the singleton model
     */
    private PXConnectApp() {
    }

    /**
     * OS PXConnect Application API to be used by any front end
     * @return the application instance
     */
    public static IPXConnectApp getInstance() {
        // Created on first call. setConnectAPI has to run before connect, updateStatus or any
        // device call, since they use the API without a null check.
        if (null == sApp) {
            sApp = new PXConnectApp();
        }
        return sApp;
    }

    /**
     * Sets the connectivity API to be used with the app
     * @param connectAPI an instance of the Connectivity API
     */
    public void setConnectAPI(IConnectivityAPI connectAPI) {
        mConnectAPI = connectAPI;
    }

    /**
     * @return the connectivity API used with the app
     */
    public IConnectivityAPI getConnectAPI() {
        return mConnectAPI;
    }

    /**
     * Sets the information and Prompt user callback
     */
    public void setUserInfoAndPrompt(IUserInfoAndPrompt userInfoAndPrompt) {
        mUserInfoAndPrompt = userInfoAndPrompt;

    }

    /**
     * Returns the info and Prompt user callback
     * @return the info and prompt user callback
     */
    public IUserInfoAndPrompt getUserInfoAndPrompt() {
        return mUserInfoAndPrompt;
    }

    /**
     * Makes the given device the connected one, points the Connectivity API
     * at its address and, if the device info is known, registers the valid
     * document and OS extensions.
     * @param device the new device to dial into
     */
    public synchronized void connect(PXDevice device) {

        mConnectedDevice = device;
        // Both the device and the API are used without a null check. When the device info is
        // unknown, the extensions of the previous device stay registered.
        mConnectAPI.setDeviceAddress(mConnectedDevice.getDeviceAddress());
        if (null != device.getDeviceInfo()) {
            SupportedFileTypes.setDocExt(device.getDeviceInfo()
                    .getValidFileExtensions());
            SupportedFileTypes.setOSExt(device.getDeviceInfo()
                    .getValidOSExtensions());
        }
    }

    /**
     * A handle on the host treated as if it was a device
     * @return the host implementation as a device
     */
    public IPXDevice hostAsDevice() {
        return PXHost.getInstance();
    }

    /**
     * @return the connected device
     */
    public synchronized PXDevice connectedDevice() {
        return mConnectedDevice;
    }

    // **********************************************************************
    // operations to a device
    // **********************************************************************

    /**
     * Copies a file to the currently connected device. (implicitly understood
     * that the newParent is the currently connected device)
     * @param file the file or file group that will be copied to connected device
     * @param newParent the file in the new device to be created as a copy
     * @param status the status of the operation
     */
    public void copyFile(IPXFile file, IPXFile newParent, PXStatus status) {
        try {
            // The finally clears the in-progress flag on success and failure alike, including
            // after the early return.
            newParent.copyFrom(file, status);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
            return;
        } finally {
            status.setOpInProgress(false);
        }
    }

    /**
     * directory listing of the input param.
     * @param folder (returned from app)
     * @return an array of files, never null
     */
    public IPXFile[] dirListing(IPXFile folder,
                                PXStatus status) {

        // Errors reach the caller only through status; a failed listing and a null result both
        // come back as an empty array.
        IPXFile files[] = new IPXFile[0]; // always want a valid array

        try {
            files = folder.listFiles();
        } catch (DeviceException e) {
            status.setError(e.getMessage());
        }
        if (null == files) {
            files = new IPXFile[0];
        }
        return files;
    }

    /**
     * @param file the file to be renamed.
     * @param newNameMinusExtension the nude filename from which IPXFile will
     * extract/validate the file extension.
     * @param status the status of the operation
     */
    public void renameFile(IPXFile file,
                           String newNameMinusExtension,
                           PXStatus status) {
        try {
            file.rename(newNameMinusExtension);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
        }
    }

    /**
     * Creates a unique folder.
     * @param parentFolder the parent folder for the new pending folder
     * @param prefix the prefix of the unique folder
     * @param status the status of the operation
     * @return the new folder on the device
     */
    public IPXFile mkUniqueChildDir(IPXFile parentFolder,
                                    String prefix,
                                    PXStatus status) {
        IPXFile newDir = null;
        try {
            // On failure this stays null and status holds the error.
            newDir = parentFolder.mkUniqueChildDir(prefix);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
        }

        return newDir;
    }

    /**
     * retrieves a list of supported connected devices.
     * @return an array of connected devices
     */
    public PXDevice[] enumerateConnectedDevices() {

        // An empty Device user property means discovery through the connectivity API; any other
        // value is read as a list of addresses below.
        boolean doDHCP = UserPropertyManagement.getString("Device",
                "").equals("");

        if (doDHCP) {
            // The new status is kept in mCurrentOpStatus, which is where a cancel for this
            // discovery has to be set to be seen.
            mCurrentOpStatus = new PXStatus();
            IConnectivityAPI api = getConnectAPI();
            DeviceAttributes[] devicesAttrs = api.enumDevices(mCurrentOpStatus);

            ArrayList<PXDevice> devices = new ArrayList<PXDevice>();
            int size = devicesAttrs.length;

            for (int i = 0; i < size; i++) {
                DeviceInfo devInfo = new DeviceInfo();
                // Once cancelled, the remaining candidates are skipped, but devices already found
                // are still returned.
                if (!mCurrentOpStatus.hasBeenCancelled()) {
                    PXDevice pxdev = new PXDevice(devicesAttrs[i].getAddr());
                    // Points the shared API at each candidate in turn, so afterwards it addresses
                    // the last one tried, not the connected device.
                    api.setDeviceAddress(pxdev.getDeviceAddress());
                    try {
                        api.getDeviceInfo(devInfo);
                    } catch (DeviceException de) {
                        // A device whose info cannot be read is left out of the result.
                        devInfo = null;
                    }

                    if (null != devInfo) {
                        pxdev.setDeviceInfo(devInfo);
                        devices.add(pxdev);
                    }
                }
            }
            return devices.toArray(new PXDevice[devices.size()]);
        }

        // Develop mode
        String devicePropertyVal = UserPropertyManagement.getString("Device",
                "AC10C865;AC10C866");

        // Reached only when the property is not empty. Entries are split on ";" and each goes
        // through the String constructor, so an entry can be a hex address or a host name.
        String[] ipNames = devicePropertyVal.split(";");

        PXDevice[] devices = new PXDevice[ipNames.length];

        for (int i = 0; i < ipNames.length; i++) {

            try {
                // Half a second per entry, so three entries take about 1.5 s. These devices get no
                // DeviceInfo, so connect registers no extensions for them.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // an interruption only cuts the wait short
            }

            devices[i] = new PXDevice(ipNames[i]);
        }

        return devices;

    }

    /**
     * Install a new OS this should work on any OS (Device takes care of it)
     * @param osFileFullPath the full path of the device known os file name.
     * This parameter MUST already exists on the host
     */
    public void installOS(String osFileFullPath,
                          PXStatus status) {
        try {
            // Unlike the array overload, this one does not check for a non responsive device
            // first, and it clears the in-progress flag when done.
            getConnectAPI().installOS(osFileFullPath, status);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
            // Once the device is marked non responsive, later calls fail at once with
            // DEVICE_NOT_CONNECTED without contacting it.
            if (e instanceof DeviceNotConnectedException) {
                this.connectedDevice().setNonResponsive();
            }
        } finally {
            status.setOpInProgress(false);
        }
    }

    /**
     * Utility method to install operating system
     * @param filePathArray Full path to Operating System
     * @param status
     */
    public void installOS(String[] filePathArray,
                          PXStatus status) {

        // Fails at once without contacting the device. This overload leaves the in-progress flag
        // as it is.
        if (this.connectedDevice().isNonResponsive()) {
            status.setError(IPXStatus.DEVICE_NOT_CONNECTED);
            return;
        }
        try {
            getConnectAPI().installOS(filePathArray, status);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
            if (e instanceof DeviceNotConnectedException) {
                this.connectedDevice().setNonResponsive();
            }
        }// end try/catch
    }

    /**
     * @return an img from the device based on the type of the device provided
     * @param status the status of the operation
     */
    public BufferedImage getScreenCaptureImage(PXStatus status) {

        if (this.connectedDevice().isNonResponsive()) {
            status.setError(IPXStatus.DEVICE_NOT_CONNECTED);
            return null;
        }
        BufferedImage image = null;
        try {
            IConnectivityAPI conAPI = getConnectAPI();
            DeviceInfo devInfo = new DeviceInfo();

            // Errors from this lookup go to a throwaway status; a failure shows up only if it
            // leaves a zero size or depth, which is checked below.
            getDeviceInfo(devInfo, new PXStatus());

            if (devInfo.getImageBitsPerPixel() == 0
                    || devInfo.getImageHeight() == 0
                    || devInfo.getImageWidth() == 0) {
                status.setError(IPXStatus.SCREEN_CAPTURE_FAILURE);
                return null;
            }
            // 8-bit grayscale image, one byte per pixel
            image = new BufferedImage(
                                      devInfo.getImageWidth(),
                                      devInfo.getImageHeight(),
                                      BufferedImage.TYPE_BYTE_GRAY);

            // Get a reference to the image data buffer.
            DataBufferByte databuf = (DataBufferByte) image.getRaster()
                    .getDataBuffer();

            // Get raw bytes of the raster into the dataBytes array.
            byte[] dataBytes = databuf.getData();

            // Falls back to an empty Rectangle when the connected device has no info.
            Rectangle screen = mConnectedDevice.getDeviceInfo() != null ? mConnectedDevice.getDeviceInfo().getScreen() : new Rectangle();
          
            // get array of screen data; each byte holds two 4-bit pixels
            byte[] display_data_array = conAPI
                    .getDeviceDisplayDataArray(dataBytes.length /2  , status, screen );

            // Convert raw screen display data to the raster raw data
            try
            {
                // The raster holds one byte per pixel and the device sends two pixels per byte, so
                // 320x240 needs 76800 raster bytes and 38400 device bytes; with an odd pixel count
                // the last pixel stays 0. Any exception here, such as an array longer than half
                // the raster, ends the loop, and the image is returned as far as it was filled.
                for (int i = 0; i < display_data_array.length; i++) {
                    // Each nibble becomes a multiple of 16 from 0 to 240, the high nibble at the
                    // even index: 0xA3 gives 160, then 48.
                    dataBytes[i * 2] = (byte) (display_data_array[i] & 0xf0);
                    //converting low nibble to 0..255
                    dataBytes[i * 2 + 1] = (byte) ((display_data_array[i] & 0x0f) * 16);
                }
            }//end try
            catch(Exception e){}
            return image;
        } catch (DeviceException e) {
            status.setError(e.getMessage());
            if (e instanceof DeviceNotConnectedException) {
                this.connectedDevice().setNonResponsive();
            }
            return null;
        }// end catch
    }

    /**
     * Gets information specific to the attached device.
     * @param status the status of the operation
     * @param devInfo the initialized DeviceInfo which will be populated
     * with valid information if the call was successful.
     */
    public void getDeviceInfo(DeviceInfo devInfo,
                              PXStatus status) {

        if (this.connectedDevice().isNonResponsive()) {
            status.setError(IPXStatus.DEVICE_NOT_CONNECTED);
            return;
        }
        try {
            getConnectAPI().getDeviceInfo(devInfo);
        } catch (DeviceException e) {
            status.setError(e.getMessage());
            if (e instanceof DeviceNotConnectedException) {
                this.connectedDevice().setNonResponsive();
            }
        }// end catch   
    }// end getDeviceInfo
    
    /**
     * Checks whether the connected device still responds and marks it
     * non responsive if it does not.
     */
    public void checkDeviceStillResponsive() {
    
        // if we already know it has timed out, no need to check
        if (this.connectedDevice().isNonResponsive()) return;

        // This only ever moves the device to non responsive; PXDevice has no way back to
        // responsive.
        if (!getConnectAPI().isDeviceStillResponsive()) { 
            this.connectedDevice().setNonResponsive();
        } 
    }//end checkDeviceStillResponsive


    public void updateStatus() {
        UpdateStatusListener[] listeners =
                listenerList
                        .getListeners(UpdateStatusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].updateStatus();
        }
        // Listeners are told first. The non responsive event then fires on every call while the
        // device stays unresponsive and enumDevices still finds at least one device.
        if (connectedDevice().isNonResponsive() &&
                mConnectAPI.enumDevices().length > 0) {
            fireDeviceNonResponsive();
        }

    }

    public void addUpdateStatusListener(
                                        UpdateStatusListener listener) {
        listenerList.add(UpdateStatusListener.class, listener);
    }

    public void removeUpdateStatusListener(
                                           UpdateStatusListener listener) {
        listenerList.remove(UpdateStatusListener.class, listener);
    }

    public void addDeviceNonResponsiveListener(
                                               DeviceNonResponsiveListener listener) {
        listenerList.add(DeviceNonResponsiveListener.class, listener);
    }

    public void removeDeviceNonResponsiveListener(
                                                  DeviceNonResponsiveListener listener) {
        listenerList.remove(DeviceNonResponsiveListener.class, listener);
    }

    private void fireDeviceNonResponsive() {

        DeviceNonResponsiveListener[] listeners =
                listenerList
                        .getListeners(DeviceNonResponsiveListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].deviceNonResponsive();
        }

    }

    /**
     * shuts down the connectivity API in the background
     *
     */
    public void shutDown() {
        Runnable shutDown = new Runnable() {
            public void run() {
                PXConnectApp.getInstance().getConnectAPI().shutdown();
            }
        };
        new CouldTakeAwhile(shutDown).start();
    }

    /**
     * Check the device type for copying only like device types
     * @return boolean isSameDeviceType
     */
    public boolean isSameDeviceTypeConnected() {

        boolean isSameDeviceType = true;
        DeviceInfo devInfo = new DeviceInfo();

        // Replaces the shared status so the caller can read the error from
        // getCurrentOperationStatus.
        mCurrentOpStatus = new PXStatus();

        // Reads fresh info from the device the API currently addresses and compares it with the
        // info stored on connectedDevice, which must not be null.
        getDeviceInfo(devInfo, mCurrentOpStatus);

        // A failed lookup returns false with its error already in the status; only a code mismatch
        // sets FILE_XFER_INVALID_FILE_TYPE.
        if (mCurrentOpStatus.errorOccured()) {
            isSameDeviceType = false;
        } else if (devInfo.getDeviceCode() != connectedDevice().getDeviceInfo()
                .getDeviceCode()) {

            isSameDeviceType = false;
            mCurrentOpStatus
                    .setError(IPXStatus.FILE_XFER_INVALID_FILE_TYPE);
        }

        return isSameDeviceType;
    }//end isSameDeviceTypeConnected

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#setFileConversionAPI(com.ti.eps.pxconnect.fileConversion.IFileConversionAPI)
     */
    public void setFileConversionAPI(IFileConversionAPI instance) {
        mFileConversionAPI = instance;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getFileConversionAPI()
     */
    public IFileConversionAPI getFileConversionAPI() {
        return mFileConversionAPI;
    }

    /**
     * records that the device has been checked for an operating system update
     */
    public void deviceUpdateChecked(PXDevice device) {
        if (null == updateCheckedDeviceIDs) {
            updateCheckedDeviceIDs = new LinkedList<String>();
        }

        // Keeps each ID once. getElectronicID may query the device, and a failed query yields a
        // null ID, so all such devices share one null entry.
        if (!isDeviceUpdateChecked(device)) {
            updateCheckedDeviceIDs.add(device.getElectronicID());
        }

    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#isDeviceUpdateChecked(com.ti.eps.pxconnect.app.PXDevice)
     */
    public boolean isDeviceUpdateChecked(PXDevice device) {
        boolean hasBeenChecked = false;
        if (null != updateCheckedDeviceIDs) {
            hasBeenChecked = updateCheckedDeviceIDs.contains(device.getElectronicID());
        }
        return hasBeenChecked;
    }

}
