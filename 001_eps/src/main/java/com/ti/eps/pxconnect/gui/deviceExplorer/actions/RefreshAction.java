/*
 * Refresh command, labelled from the "Refresh" resource entries, that hands every firing to the
 * explorer's refresh.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Reads both browsers again from the computer and the device.
 */
@SuppressWarnings("serial")
public class RefreshAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "Refresh";

    /**
     * Set once in the constructor, so every firing refreshes the same explorer.
     */
    protected DeviceExplorer mExplorer;

    public RefreshAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.refresh();
    }
}
