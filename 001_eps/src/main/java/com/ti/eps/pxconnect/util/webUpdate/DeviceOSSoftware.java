package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

import javax.swing.ImageIcon;

/**
 * The DeviceOSSoftware is a specific software which holds all the needed details such as software
 * version which are used in the communication with the web sites.
 * 
 */
public class DeviceOSSoftware extends TIDeviceOS
{
    /**
     * get an instance of this class.
     * 
     * @return the new instance for the given device
     */
    public static DeviceOSSoftware createInstance(PXDevice pxdevice)
    {
        String appWebKey;
        String stringVersion;
        String calculatorID = pxdevice.getElectronicID();
        String deviceType;
        com.ti.et.utils.upgrade.software.SoftwareVersion version;
        ImageIcon icon;

        appWebKey = pxdevice.getDeviceInfo().getDeviceName();
        stringVersion = DeviceInfo.getStringVersion(pxdevice.getDeviceInfo().getOsVersion());
        version = new com.ti.et.utils.upgrade.software.SoftwareVersion(stringVersion);
        deviceType = calculatorID.substring(0, 2);
        icon = ResourceManagement.getIcon("upgrade.device.icon." + deviceType);
        return new DeviceOSSoftware(appWebKey, version, calculatorID, icon);

    } // end of createInstance()

    /**
     * Create a new instance of this class.
     * 
     * @param appWebKey
     * @param version
     * @param calcID
     * @param avatar
     */
    private DeviceOSSoftware(String appWebKey,
            com.ti.et.utils.upgrade.software.SoftwareVersion version, String calcID,
            ImageIcon avatar)
    {

        super(appWebKey, version, calcID, avatar);

    } // end of DeviceOSSoftware(String, SoftwareVersion, String, ImageIcon)

} // end of class DeviceOSSoftware
