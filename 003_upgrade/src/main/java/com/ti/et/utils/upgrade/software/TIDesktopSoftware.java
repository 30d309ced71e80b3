package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.util.Platform;

import javax.swing.ImageIcon;

/**
 * Represents TI software that runs on the computer. It can also be the client that queries the
 * website.
 *
 */
public class TIDesktopSoftware extends TISoftware {

    // Platform the software runs on
    private Platform platform;

    /**
     * Constructor.
     * 
     * @param platform
     *            Platform the software runs on
     * @param appName
     *            Application's name
     * @param appWebKey
     *            Application's web key
     * @param version
     *            Application's version
     * @param icon
     *            Application's icon
     */
    public TIDesktopSoftware(Platform platform, String appName, String appWebKey, SoftwareVersion version, ImageIcon icon) {
        super(appName, appWebKey, version, icon);
        this.platform = platform;
    }

    /**
     * @return the platform the software runs on.
     */
    public Platform getPlatform() {
        return platform;
    }

    /**
     * @return "Software"
     */
    @Override
    public String getType() {
        return "Software";
    }
}
