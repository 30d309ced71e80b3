package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.UpgradeServerInfo;

import javax.swing.ImageIcon;

/**
 * Represents any TI software that publishes upgrades in the website.
 *
 */
public abstract class TISoftware {

    // Application version
    private SoftwareVersion version;

    // Application's web key
    private String softwareWebKey;

    // Application's name
    private String softwareName;

    // Application's icon
    private ImageIcon icon;

    // Some information sent by the upgrades server.
    private UpgradeServerInfo upgradeServerInfo;

    /**
     * Constructor.
     * 
     * @param appName
     *            Application's name
     * @param appWebKey
     *            Application's web key that is used to associate the site's upgrades with this application.
     * @param version
     *            Application's version number.
     * @param icon
     *            Application's icon
     * @throws IllegalArgumentException
     *             if web key or version is null
     */
    public TISoftware(String appName, String appWebKey, SoftwareVersion version, ImageIcon icon) {

        // appName and icon may be null. A null name prints as "null" in toString.
        if ((null == appWebKey) || (null == version)) {
            throw new IllegalArgumentException(" appWebKey and version can NOT be null");
        }

        softwareName = appName;
        softwareWebKey = appWebKey;
        this.version = version;
        this.icon = icon;
    }

    /**
     * Constructor
     * 
     * @param appName
     *            Application's name
     * @param appWebKey
     *            Application's web key.
     * @param version
     *            Application's version.
     */
    public TISoftware(String appName, String appWebKey, SoftwareVersion version) {
        this(appName, appWebKey, version, null);
    }

    /**
     * @return Software version.
     */
    public SoftwareVersion getVersion() {
        return version;
    }

    /**
     * @return upgradeable software type.
     */
    public abstract String getType();

    /**
     * @return Software description as in the web site.
     */
    public String getDescription() {
        // The description is the web key itself.
        return softwareWebKey;
    }

    /**
     * @return whether the software is up to date, or null if the version in the server is not known.
     */
    public Boolean isUptoDate() {
        // This check has three outcomes. It gives null while no server revision is known. Equal
        // versions count as up to date, and only a strictly higher server version makes it false.
        Boolean isUptoDate = null;
        SoftwareVersion versionInServer = getVersionInServer();
        if (null != versionInServer) {
            isUptoDate = !versionInServer.isGreaterThan(version);
        }
        return isUptoDate;
    }

    /**
     * @return the software's name
     */
    public String getSoftwareName() {
        return softwareName;
    }

    /**
     * @return Software's web key
     */
    public String getSoftwareWebKey() {
        return softwareWebKey;
    }

    /**
     * @return A String representation of this object.
     */
    @Override
    public String toString() {

        return getType() + " " + softwareName + " v " + version;
    }

    /**
     * @return The version in the server's upgrade for this application.
     */
    public SoftwareVersion getVersionInServer() {
        SoftwareVersion versionInServer = null;
        // The revision is parsed again on every call. A revision that is not dotted integers
        // throws NumberFormatException.
        if ((null != upgradeServerInfo) && (null != upgradeServerInfo.getProductInfo()) && (null != upgradeServerInfo.getProductInfo().getProductRevision())) {
            versionInServer = new SoftwareVersion(upgradeServerInfo.getProductInfo().getProductRevision());
        }
        return versionInServer;
    }

    /**
     * @return upgrade server's information.
     */
    public UpgradeServerInfo getUpgradeServerInfo() {
        // Created on first access, so callers can fill it in. Until then getVersionInServer
        // returns null.
        if (null == upgradeServerInfo) {
            upgradeServerInfo = new UpgradeServerInfo();
        }
        return upgradeServerInfo;
    }

    /**
     * @return the icon
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }
}
