/*
 * Ties the ToParentFolder action ID to a device explorer: the base class gets the ID and main
 * frame, and action() hands the move up to the stored explorer.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Moves the current view up to the parent folder.
 */
@SuppressWarnings("serial")
public class ToParentFolderAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "ToParentFolder";

    protected DeviceExplorer mExplorer;

    public ToParentFolderAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        // Nothing is checked here, so whether the view has a parent folder is left to the
        // explorer.
        mExplorer.toParentFolder();
    }
}
