package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Displays a list with device info.
 * 
 */
@SuppressWarnings("serial")
public class DeviceInfoDialogAction extends ACAction
{
	/** Serial ID */
	private static final long serialVersionUID = 1L;
	
	/** action ID */
    protected static final String ACTIONID = "DeviceInfoDialog";

    /**
     * Create display device info dialog action with parent link to the main GUI frame.
     * 
     * @param parentFrame main GUI frame
     */
    public DeviceInfoDialogAction(MainFrame parentFrame)
    {
        super(DeviceInfoDialogAction.ACTIONID, parentFrame);
    }

    /**
     * Displays the device info dialog with the device info of the connected device.
     * If there is no device info available an adequate message is presented to the user.
     * 
     * @param e the parsed event
     */
    @Override
    public void action(ActionEvent e)
    {
    	PXDevice pxdevice = PXConnectApp.getInstance().connectedDevice();
    	boolean
    		isResponsive = false;
    	
    	// Is there a device, which is responsive and is it really responding to to calls?
    	if (null != pxdevice)
    	{
    	    // Device info is refreshed first. A null electronic ID after the refresh means the
    	    // device is not really answering.
    	    pxdevice.updateDeviceInfo();
            if (null != pxdevice.getDeviceInfo().getElectronicID())
            {
                isResponsive = true;
            }
    	}
    	
    	// If OK then just display the information in a nice dialog:
        if (isResponsive)
        {
            // pxdevice is non-null here, because isResponsive is set only inside the null check.
            new DeviceInfoDialog(this.parentFrame, pxdevice.getDeviceInfo()).setVisible(true);
        }
        else // or tell the user the bad news and set the device as non responsive.
        {
            String
                message = ResourceManagement.getRes().getString("Error.DeviceNotConnected");
            // The message is shown whether or not a device object exists.
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayInfo(message);
            
            // Only an existing device object is marked non-responsive, and then the status and
            // device explorer are refreshed to match.
            if (null != pxdevice)
            {
                pxdevice.setNonResponsive();
                PXConnectApp.getInstance().updateStatus();
                MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer().refresh();
            }
        }
        
    }
}
