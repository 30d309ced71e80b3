/*
 * Ties the SelectAll action ID to a device explorer: the base class gets the ID and main frame,
 * and action() forwards each firing to the explorer stored here.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Selects every entry of the current view.
 */
@SuppressWarnings("serial")
public class SelectAllAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "SelectAll";

    /**
     * Set once by the constructor; action() calls it without a null check.
     */
    protected DeviceExplorer mExplorer;

    public SelectAllAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.selectAll();
    }
}
