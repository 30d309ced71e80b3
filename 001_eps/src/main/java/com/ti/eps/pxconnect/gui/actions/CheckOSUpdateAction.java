package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.OSUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Runs the OSUpgradeHandler to check for updates.
 * 
 */
@SuppressWarnings("serial")
public class CheckOSUpdateAction extends ACAction
{
	/** Serial ID */
	private static final long serialVersionUID = 1L;
	
    /** action ID */
    protected static final String ACTIONID = "CheckOS";

    /**
     * Create the action with the main frame as parent.
     */
    public CheckOSUpdateAction() 
    {
        super(CheckOSUpdateAction.ACTIONID, MainFrame.getMainFrame());
    }

    /**
     * Run the OSUpgradeHandler once.
     * 
     * @param e the parsed event
     */

    @Override
    public void action(ActionEvent e)
    {
        PXDevice pxdevice = PXConnectApp.getInstance().connectedDevice();
        boolean
            isResponsive = false;
       
        if (null != pxdevice)
        {
            // Device info is refreshed first, so a device that stopped answering is detected. A
            // null electronic ID after the refresh counts as not responsive.
            pxdevice.updateDeviceInfo();
            if (null != pxdevice.getDeviceInfo().getElectronicID())
            {
                isResponsive = true;
            }
        }

        // Either hook the upgrade handler to the device
        if (isResponsive)
        {
            // This line is reached only with a non-null device, since isResponsive is set only
            // inside the null check.
            OSUpgradeHandler osUpgradeHandler = OSUpgradeHandler.createUpgradeHandlerInstanceForDevice(pxdevice);

            // Display the hourglass cursor.
            this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // start the software upgrade process
            UpgradeAPI.upgrade(osUpgradeHandler);
            // Display the normal cursor.
            this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        else
        // or tell the user about it.
        {
            String title = ResourceManagement.getString ("Error.Title");
            String message = ResourceManagement.getString ("osupdate.devicenotresponsive.text");
            JOptionPane.showMessageDialog (parentFrame, message, title, JOptionPane.ERROR_MESSAGE);

            // With no device at all, only the message is shown. A device that is present but
            // silent is also marked non-responsive, and the status and device explorer are
            // refreshed.
            if (null != pxdevice)
            {
                pxdevice.setNonResponsive();
                PXConnectApp.getInstance().updateStatus();
                MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer().refresh();
            }
        }

    }

}
