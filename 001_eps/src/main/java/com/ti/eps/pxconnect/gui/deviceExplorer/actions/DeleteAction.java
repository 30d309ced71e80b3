/*
 * Delete command built from the "Delete" resource entries; this class shows no dialog itself and
 * hands every firing to the explorer's delete.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Deletes the selected device files and folders, after confirmation.
 */
@SuppressWarnings("serial")
public class DeleteAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "Delete";

    protected DeviceExplorer mExplorer;

    public DeleteAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        // Not null-checked here, so a null explorer only fails when the action fires.
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.delete();
    }
}
