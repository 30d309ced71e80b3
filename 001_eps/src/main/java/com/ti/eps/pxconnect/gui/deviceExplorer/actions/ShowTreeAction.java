package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows the folder trees again. Disabled at first, since the trees start shown.
 */
@SuppressWarnings("serial")
public class ShowTreeAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "ShowTree";

    protected DeviceExplorer mExplorer;

    public ShowTreeAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;

        setEnabled(false);
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.showTreePanel(true);
    }
}
