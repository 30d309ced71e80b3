package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Runs the SWUpgradeHandler to check for updates.
 * 
 */
@SuppressWarnings("serial")
public class CheckSWUpdateAction extends ACAction
{
	/** Serial ID */
	private static final long serialVersionUID = 1L;
	
    /** action ID */
    protected static final String ACTIONID = "CheckSW";

    /**
     * Create the action with the main frame as parent.
     */
    public CheckSWUpdateAction() {
        // The parent is fetched from MainFrame when the action is constructed, so the main frame
        // must exist first. Unlike the OS check, this action needs no connected device.
        super(CheckSWUpdateAction.ACTIONID, MainFrame.getMainFrame());
    }

    /**
     * Run the SWUpgradeHandler once.
     * 
     * @param e the parsed event
     */

    @Override
    public void action(ActionEvent e) 
    {
        // create the software upgrade handler
        SwUpgradeHandler desktopUpgradeHandler = new SwUpgradeHandler();

        // Display the hourglass cursor.
        this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // start the software upgrade process
        UpgradeAPI.upgrade(desktopUpgradeHandler);

        // Display the normal cursor.
        this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
