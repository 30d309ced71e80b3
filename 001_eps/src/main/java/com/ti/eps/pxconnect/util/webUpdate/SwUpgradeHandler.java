package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;

import java.io.IOException;
import java.util.logging.Level;

/**
 * The SwUpgradeHandler enables software downloads of the computer link software.
 * 
 */
public class SwUpgradeHandler extends DefaultUpgradeHandler
{

    /**
     * Create a SwUpgradeHandler.
     */
    public SwUpgradeHandler()
    {
        super(ComputerLinkSoftware.getInstance(), null, MainFrame.getMainFrame(),
                UserPropertyManagement.getWebUpgradePropertiesHandler());
    } // end of constructor()

    /**
     * This is a hook that is called when the connection is being made to the
     * downloadServiceURL. The upgrade menu items are disabled.
     */
    @Override
    public void connecting()
    {
        super.connecting();

        MainFrame.getMainFrameInstance().enableUpgradeMenuItems(false);
    } // end of connecting()

    /**
     * This is a hook that is called when the download is complete. The downloaded file is
     * opened. NO install is made here.
     */
    public void downloadComplete()
    {
        try
        {
            PlatformManagement.open(upgradeFile);
        }
        catch (IOException exc)
        {
            LOG.log(Level.SEVERE, exc.getMessage());
        }

    } // end of downloadComplete()

    /**
     * This method is called when the upgrade is complete.
     */
    @Override
    public void done()
    {
        super.done();
        MainFrame.getMainFrameInstance().enableUpgradeMenuItems(true);
    } // end of done()

} // end of class SwUpgradeHandler
