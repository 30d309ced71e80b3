/*
 * Switches the explorer to list view; name, tooltip and optional mnemonic and accelerator are read
 * from the "ListView" resource entries, and "ListView" becomes the action command.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows the files of both browsers as a list.
 */
@SuppressWarnings("serial")
public class ListViewAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "ListView";

    protected DeviceExplorer mExplorer;

    public ListViewAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        // ACAction keeps the frame as parentFrame; this action opens no dialog of its own.
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.switchToListView();
    }
}
