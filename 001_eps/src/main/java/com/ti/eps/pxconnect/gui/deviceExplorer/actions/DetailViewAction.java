package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows the files of both browsers as a table with details. The id "DetailView" is also the stored view setting.
 */
@SuppressWarnings("serial")
public class DetailViewAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "DetailView";

    protected DeviceExplorer mExplorer;

    public DetailViewAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.switchToDetailView();
    }
}
