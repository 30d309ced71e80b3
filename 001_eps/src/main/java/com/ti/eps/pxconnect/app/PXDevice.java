package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The PXDevice is the information from the
 * connectivity layer of the other devices connected
 * to the system. I believe that we should be able
 * to abstract this to specific devices types (nsp with touch, nsp without touch,
 * etc... ). The tricky part is -- these devices are the "ephemeral devices"
 * so we have to have an API for getting the data off of these devices.
 * The host class can act as a device, but this isn't a requirement.
 */
public class PXDevice implements IPXDevice {

    /** path separator used on the device */
    private final static String separator = "/";
    
    /** the root folder of the device */
    private IPXFile mRoot = null;

    /** If true then the device is still reponsive. If false then device is not responsive */
    private boolean mResponsive = true;

    /** For USB, this is the Id of the device. For IP based devices, this 
        is the integer equivalent of the IP */
    private long mDeviceAddress = 0;

    /** If this is a connection with a TCP/IP based device, this is its IP address.
        For USB devices this value is not populated. */
    private String mIPAddress = "";

    /** the electronic id of the device */
    private String mDeviceID = "";

    /** Capabilities of this device */
    private DeviceInfo mDeviceInfo = null;

    /**
     * This constructor is mainly used for Junit enviroment, in order to assist with the development
     * on non-windows OS. 
     * @param unitTestDevice
     */
    public PXDevice(boolean unitTestDevice) {
        // Goes through the localhost constructor first; the test info with the .tns and .tnc
        // extensions is set only when the flag is true.
        this();
        if (unitTestDevice) {
            mDeviceInfo = new DeviceInfo();
            mDeviceInfo.setValidFileExtensions(".tns");
            mDeviceInfo.setValidOSExtensions(".tnc");
            mDeviceInfo.setDeviceName("TI-Nspire");
        }
    }

    /**
     * constructor for existing connected devices
     * @param ipAddress
     *            the host/IP address of this device
     */
    public PXDevice(String ipAddress) {
        long deviceAddress = 0;
        mIPAddress = ipAddress;
        try {
            
            // A string with no dot is first tried as hex, so "C0A80001" gives 3232235521. A
            // dotless host name such as "localhost" fails to parse, is logged, and falls through
            // to the lookup below.
            if (ipAddress.indexOf(".") == -1) {
                try {
                    deviceAddress = Long.parseLong(ipAddress, 16);
                } catch (NumberFormatException nfe) {
                    System.out.println("NFE exception:" + nfe.getMessage());
                }
            }

            // Zero means the hex parse did not apply, so a hex "0" is also resolved as a host
            // name.
            if (deviceAddress == 0) {
                InetAddress inetAddr = InetAddress.getByName(ipAddress);
            
                byte[] bytes = inetAddr.getAddress();
                // pack the (signed) address bytes as unsigned values into
                // the 32-bit address, matching the hex form parsed above
                deviceAddress = (bytes[0] & 0xFFL) << 24;
                deviceAddress |= (bytes[1] & 0xFFL) << 16;
                deviceAddress |= (bytes[2] & 0xFFL) << 8;
                deviceAddress |= (bytes[3] & 0xFFL) << 0;
                // Logs the signed bytes, so 192 prints as -64.
                System.out.println("deviceAddress = " + bytes[0] + "." +
                        bytes[1] + "." + bytes[2] +
                        "." + bytes[3]);

            }
            System.out.println("deviceAddress as int: " + deviceAddress);

        } catch (UnknownHostException uhe) {
            // An unknown host leaves the address at 0 while mIPAddress keeps the given string.
            System.out.println("Exception occured: " + uhe.getMessage());
        }
        mDeviceAddress = deviceAddress;
    }

    /**
     * constructor for existing connected devices
     * @param address the device address
     */
    public PXDevice(long address) {
        // mIPAddress gets the decimal form, so 255 becomes "255"; fed back to the String
        // constructor it would be read as hex 0x255, which is 597.
        this.mDeviceAddress = address;
        this.mIPAddress = Long.toString(address);
    }

    /** constructor for no existing connection, it is automatically
     * set to support localhost communications */
    public PXDevice() {
        this("localhost");
    }

    /**
     * @return device type info.
     */
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /** 
     * setter for device type info
     * @param  deviceInfo DeviceInfo the new device information
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /**
     * Retrieves device type info and sets it local object
     * 
     */
    public void updateDeviceInfo() {
        // The old info is replaced before the query, and the shared API is left pointing at this
        // device. On failure the ID is cleared and the rest keeps whatever the query had filled
        // in.
        mDeviceInfo = new DeviceInfo();
        IConnectivityAPI api = PXConnectApp.getInstance().getConnectAPI();
        api.setDeviceAddress(this.getDeviceAddress());
        try {
            api.getDeviceInfo(mDeviceInfo);
        } catch (DeviceException e) {
            // the device info could not be read, so clear the id
            mDeviceInfo.setElectronicID(null);
        }
    }

    /**
     * getter for the electronic serial number (used as a way to track hardware)
     * @return String, the device electronic id
     */
    public String getElectronicID() {
        // The first call with no info queries the device; later calls read the stored ID, which
        // may be null.
        if (null == mDeviceInfo) {
            updateDeviceInfo();
        }
        mDeviceID = mDeviceInfo.getElectronicID();
        return mDeviceID;
    }

    public String getHandheldType() {
        if (mDeviceInfo != null)
            return mDeviceInfo.getDeviceName();
        return "";
    }
    
    /**
     * getter for the device address
     * @return long the device address
     */
    public long getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * getter for the IP address of this device
     * @return String the IP address
     */
    public String getIPAddress() {
        return mIPAddress;
    }

    /**
     * Returns the path separator for this device
     * @return /
     */
    public String getSeparator() {
        return separator;
    }

    /**
     * Creates the full path name given a filename and its parent's full path.
     * @param parentFullPath - can be null for root files
     * @param fileName the name of the file that we can create a full path for
     * @return the full path for the filename
     */
    public String makeFullPath(String parentFullPath, String fileName) {
        // Every host separator character in the name becomes "/". A null parentFullPath is the
        // root. With a backslash host separator, ("/a", "b\c") gives "/a/b/c", ("/a/", "b") gives
        // "/a/b" and (null, "b") gives "/b".
        fileName = fileName.replace(PXHost.getInstance().getSeparator()
                .charAt(0), separator
                .charAt(0));
        if (null == parentFullPath) {
            parentFullPath = separator;
        }
        return parentFullPath.endsWith(separator) ? parentFullPath +
                fileName :
                parentFullPath + separator + fileName;
    }

    /**
     * @return an IPXFile to the io in the default path, Host is the root of the user's io.
     */
    public IPXFile getRoot() {
        if (null == mRoot) {
            // A non responsive device gets a root with an empty path at once. Any root, including
            // that one, is cached for the life of this object.
            if (isNonResponsive()) {
                mRoot = new PXFile(this, "");
            } else {
                CouldTakeAwhile couldTakeAwhile = new CouldTakeAwhile(
                        new Runnable() {
                            public void run() {
                                try {
                                    // mRoot is set inside the Runnable, so the value returned
                                    // below is whatever it holds once start() returns.
                                    mRoot = new PXFile(PXDevice.this,
                                            PXConnectApp.getInstance()
                                                    .getConnectAPI()
                                                    .getUserDataPath());
                                } catch (DeviceException e) {
                                    // tried to set the root drive
                                    // time out in this case means that fs is likely busy *or* the
                                    // device has been unplugged
                                    setNonResponsive();
                                    mRoot = new PXFile(PXDevice.this, "");
                                }
                            }
                        });
                couldTakeAwhile.start();
            }
        }
        return mRoot;
    }

    /**
     * gets the TypeNAme of the device
     * @return the type name
     */
    public String getTypeName() {
        // TODO: maybe this should query the device ID for handheld type
        return "DEVICE";
    }

    /**
     * @param fullPath the full path to get an IPXFile for
     * @return the IPXFile
     */
    public IPXFile getFile(String fullPath) {
        return new PXFile(this, fullPath);
    }

    /**
     * get file by parent path + file name
     * @param parentFullPath the parent path to get a filename for
     * @param fileName the filename to get a full path for.
     * @return the file specified by this parameterization.
     */
    public IPXFile getFile(String parentFullPath, String fileName) {
        return new PXFile(this, makeFullPath(parentFullPath, fileName));
    }

    /**
     * Indicates that a device is no longer responsive
     */
    public synchronized void setNonResponsive() {
        // One way only: repeated calls do nothing, and nothing here sets the flag back.
        if (!mResponsive) {
            return;
        }
        mResponsive = false;
        // TODO: add something here to notify listeners that this device is non responsive
    }

    /**
     * @return true if th device is non responsive
     */
    public boolean isNonResponsive() {
        return !mResponsive;
    }

    /**
     * @return the temprary folder for this device
     */
    public IPXFile getTempFolder() throws DeviceException {
        // tmp is created next to the root, in its parent path, not inside it; a failed mkDir
        // throws to the caller.
        IPXFile tempFolder = getFile(getRoot().getParentPath(), "tmp");
        if (!tempFolder.doesExist()) {            
            tempFolder.mkDir();                                                            
        }
        return tempFolder;
    }
    
    
}// end PXDevice
