package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import javax.swing.ImageIcon;

/**
 * class to hold TI-Connect software details, such as version. This class is a singleton since it is
 * only instantiated once.
 * 
 */
public class ComputerLinkSoftware extends TIDesktopSoftware
{

    /** static reference to the singleton instance of this class */
    private static ComputerLinkSoftware instance;

    /**
     * Create a new instance of this class given all the params
     * 
     * @param platform
     * @param appName
     * @param appWebKey
     * @param version
     * @param icon
     */
    private ComputerLinkSoftware(Platform platform, String appName, String appWebKey,
            com.ti.et.utils.upgrade.software.SoftwareVersion version, ImageIcon icon)
    {

        super(platform, appName, appWebKey, version, icon);

    } // end of constructor(Platform, String, String, SoftwareVersion, ImageIcon)

    /**
     * get a reference to the singleton instance of this class
     * 
     * @return the singleton instance
     */
    public static ComputerLinkSoftware getInstance()
    {

        if (null == instance)
        {

            int major = 0;
            int minor = 0;
            int build = 0;
    
            try
            {
    
                String majorString = ResourceManagement.getString("version.major");
                major = Integer.parseInt(majorString);
    
            } // end of try()
            catch (Exception exc)
            {
            }
    
            try
            {
    
                String minorString = ResourceManagement.getString("version.minor");
                minor = Integer.parseInt(minorString);
    
            } // end of try()
            catch (Exception exc)
            {
            }
    
            try
            {
    
                String buildString = ResourceManagement.getString("version.build");
                build = Integer.parseInt(buildString);
    
            } // end of try()
            catch (Exception exc)
            {
            }
    
            String appName = ResourceManagement.getString("Prompt.Title");
            String appWebKey = PlatformManagement.isMac() ? "SwMacCLink" : "SwWinCLink";
            Platform platform = PlatformManagement.isMac() ? Platform.MAC : Platform.WIN;
            com.ti.et.utils.upgrade.software.SoftwareVersion version =
                new com.ti.et.utils.upgrade.software.SoftwareVersion(major, minor, build);
            ImageIcon icon = ResourceManagement.getIcon("upgrade.clink.icon");
    
            instance = new ComputerLinkSoftware(platform, appName, appWebKey, version, icon);

        } // end of if(null == instance)

        return instance;

    } // end of getInstance()

} // end of class ComputerLinkSoftware
