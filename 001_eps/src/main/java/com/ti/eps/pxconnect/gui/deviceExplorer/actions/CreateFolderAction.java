package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Creates a new folder in the current folder and starts renaming it.
 */
@SuppressWarnings("serial")
public class CreateFolderAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "CreateFolder";

    protected DeviceExplorer mExplorer;

    public CreateFolderAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.createFolder();
    }
}
