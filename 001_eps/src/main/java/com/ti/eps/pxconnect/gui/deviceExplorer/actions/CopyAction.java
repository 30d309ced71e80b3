/*
 * Clipboard copy command whose label, tooltip, mnemonic and accelerator come from the "Copy"
 * resource entries, with "Copy" as its action command; firing it only forwards to the explorer.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Copies the selected files and folders to the clipboard.
 */
@SuppressWarnings("serial")
public class CopyAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "Copy";

    protected DeviceExplorer mExplorer;

    public CopyAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        // The event is ignored; the explorer decides what gets copied.
        mExplorer.copy();
    }
}
