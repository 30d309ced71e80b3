/*
 * Rename command built from the "Rename" resource entries; it only forwards to the explorer's
 * rename.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Starts renaming the selected file or folder.
 */
@SuppressWarnings("serial")
public class RenameAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "Rename";

    protected DeviceExplorer mExplorer;

    public RenameAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        // The call is made without looking at the selection or the event.
        mExplorer.rename();
    }
}
