/*
 * Holds the properties read from a connected device, such as name, memory, battery, screen,
 * versions and accepted file extensions, as plain fields with setters and getters. It starts with
 * zero numbers, empty name and extension strings, and null versions and screen. Beyond storage it
 * derives default extensions from the semicolon-separated lists, maps the device code to a type
 * label, formats a Version, and computes total document memory by walking the connected device's
 * files through PXConnectApp.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;

public class DeviceInfo {

    /**
     * Separates the entries in mValidFileExtensions and mValidOSExtensions; the first entry counts
     * as the default.
     */
    public final static String EXTENSIONS_SEPARATOR = ";";    

    private int mBatteryLevel = 0;
    private long mAvailableMemoryKB = 0;
    private long mTotalMemoryKB = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    private int mImageBitsPerPixel = 0;
    private long mDisplaySize = 0;
    /**
     * toString prints this under the label serialNumber; mSerialNumber is a separate field that
     * toString does not show.
     */
    private String mElectronicID = null;
    static int OKBatteryLevel = 10;
    private String mDeviceName = "";
    private String mValidFileExtensions = "";
    private String mValidOSExtensions = "";
    private short mDeviceCode = 0;
    private Rectangle mScreen = null;
    private Version mOSVersion = null;
    private long mHardwareVersion;
    private Version mBoot1Ver = null;
    private Version mBoot2Ver = null;
    private int mCharging;
    private long mRam;
    private long mRamAvailable;
    private int mRunLevel;
    private String mSerialNumber;
    private int mClockSpeed;

    public DeviceInfo() {
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setValidFileExtensions(String validFileExtensions) {
        mValidFileExtensions = validFileExtensions;
    }

    public String getValidFileExtensions() {
        return mValidFileExtensions;
    }

    public void setValidOSExtensions(String validOSExtensions) {
        mValidOSExtensions = validOSExtensions;
    }

    public String getValidOSExtensions() {
        return mValidOSExtensions;
    }

    public String getDefaultOSExtension(){
        // Example: "a;b" gives "a"; a list with no separator returns the whole string, and the
        // initial empty string gives an empty result.
        String[] extensions = mValidOSExtensions.split(EXTENSIONS_SEPARATOR);
        return extensions[0];
    }
    public String getDefaultFileTypeExtension(){
        String[] extensions = mValidFileExtensions.split(EXTENSIONS_SEPARATOR);
        return extensions[0];
    }

    public void setDeviceCode(short deviceCode) {
        mDeviceCode = deviceCode;
    }

    public short getDeviceCode() {
        return mDeviceCode;
    }

    public void setScreen(Rectangle rectangle) {
        mScreen = rectangle;
    }

    public Rectangle getScreen() {
        return mScreen;
    }

    public void setOsVersion(Version version){
        mOSVersion = version;
    }

    public Version getOsVersion() {
        return mOSVersion;
    }

    public static String getStringVersion(Version v){
        // Example: major 5, minor 2, build 1 gives "5.2.1"; a null Version throws
        // NullPointerException.
        return v.getMajor() + "." + v.getMinor() + "." + v.getBuild();
    }


    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setAvailableMemoryKB(long availableMemoryKB) {
        mAvailableMemoryKB = availableMemoryKB;
    }

    public long getAvailableMemoryKB() {
        return mAvailableMemoryKB;
    }

    /**
     * Sums the sizes of all documents under the connected device's root, divides by 1024 with
     * truncation, then adds the available KB. Example: a size sum of 2,560,000 becomes 2500, plus
     * 1500 available gives 4000.
     */
    public long getTotalDocMemory() throws DeviceException {       
        IPXConnectApp app  = PXConnectApp.getInstance();
        long totalDocMem = 0;
        totalDocMem = FileProcessingUtils.CalcTotalSizeOfDocuments(new IPXFile[] {app.connectedDevice().getRoot()});
        totalDocMem = totalDocMem / 1024;
        totalDocMem += mAvailableMemoryKB;
        return totalDocMem;
    } 

    public void setTotalMemoryKB(long totalMemoryKB) {
        mTotalMemoryKB = totalMemoryKB;
    }

    public long getTotalMemoryKB() {
        return mTotalMemoryKB;
    }

    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageBitsPerPixel(int imageBitsPerPixel) {
        mImageBitsPerPixel = imageBitsPerPixel;
    }

    public int getImageBitsPerPixel() {
        return mImageBitsPerPixel;
    }

    public void setDisplaySize(long displaySize) {
        mDisplaySize = displaySize;
    }

    public long getDisplaySize() {
        return mDisplaySize;
    }

    public String getDeviceType() {
        // Any code other than the two NavNet constants reports "Unknown".
        if (mDeviceCode == NavNet.TI_NN_PHOENIX_CAS) 
            return "Cas";
        else if (mDeviceCode == NavNet.TI_NN_PHOENIX_NON_CAS) 
            return "NonCas";  
        else 
            return "Unknown";
    }

    public String toString() {
        return " deviceName: " + mDeviceName + " serialNumber: " + mElectronicID + " batteryLevel: " + mBatteryLevel + " availableMemory: " + mAvailableMemoryKB + " totalMemory: " + mTotalMemoryKB + " imageWidth: " + mImageWidth + " imageHeight: " + mImageHeight + " imageBPP: " + mImageBitsPerPixel + " displaySize: " + mDisplaySize + " fileX: " + mValidFileExtensions + " osX: " + mValidOSExtensions; 
    }    

    /**
     * Both branches build the same text, so the result matches toString() whatever the argument.
     */
    public String toString(Object o) {
        if (o instanceof DeviceInfoDialog) {
            return " deviceName: " + mDeviceName + " serialNumber: " + mElectronicID + " batteryLevel: " + mBatteryLevel + " availableMemory: " + mAvailableMemoryKB + " totalMemory: " + mTotalMemoryKB + " imageWidth: " + mImageWidth + " imageHeight: " + mImageHeight + " imageBPP: " + mImageBitsPerPixel + " displaySize: " + mDisplaySize + " fileX: " + mValidFileExtensions + " osX: " + mValidOSExtensions; 
        }
        return toString();
    }

    public String getElectronicID() {
        return mElectronicID;
    }

    public void setElectronicID(String serNum) {
        mElectronicID = serNum;
    }

    public void setBoot1Ver(Version boot1Version) {
        mBoot1Ver = boot1Version;
    }

    public Version getBoot1Ver() {
        return mBoot1Ver;
    }

    public void setBoot2Ver(Version boot2Version) {
        mBoot2Ver = boot2Version;
    }

    public Version getBoot2Ver() {
        return mBoot2Ver;
    }

    public void setCharging(int charging) {
        mCharging = charging;
    }

    public int getCharging() {
        return mCharging;
    }

    public void setRam(long ram) {
        mRam = ram;
    }

    public long getRam() {
        return mRam;
    }

    public void setRamAvailable(long ramAvailable) {
        mRamAvailable = ramAvailable;
    }

    public long getRamAvailable() {
        return mRamAvailable;
    }

    public void setRunLevel(int runLevel) {
        mRunLevel = runLevel;
    }

    public int getRunLevel() {
        return mRunLevel;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setClockSpeed(int clockSpeed) {
        mClockSpeed = clockSpeed;
    }

    public int getClockSpeed() {
        return mClockSpeed;
    }

    public void setHardwareVersion(long hardwareVersion) {
        mHardwareVersion  = hardwareVersion;
    }

    public long getHardwareVersion() {
        return mHardwareVersion;
    }

}
