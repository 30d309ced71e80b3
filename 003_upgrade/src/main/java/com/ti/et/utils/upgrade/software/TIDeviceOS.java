package com.ti.et.utils.upgrade.software;

import javax.swing.ImageIcon;

/**
 * Represents the operating system of a TI device. Its web key is the device's name.
 *
 */
public class TIDeviceOS extends TISoftware {

    // Device's electronic ID
    private String calcID;

    /**
     * Constructor. The web key is also used as the name.
     * 
     * @param appWebKey
     *            the device's name, as the website knows it
     * @param version
     *            the version of the OS on the device
     * @param calcID
     *            the device's electronic ID
     * @param icon
     *            the device's icon
     */
    public TIDeviceOS(String appWebKey, SoftwareVersion version, String calcID, ImageIcon icon) {
        super(appWebKey, appWebKey, version, icon);
        this.calcID = calcID;
    }

    /**
     * @return "OS"
     */
    @Override
    public String getType() {
        return "OS";
    }
}
