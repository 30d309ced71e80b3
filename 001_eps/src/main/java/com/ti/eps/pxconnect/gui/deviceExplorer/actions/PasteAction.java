package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Copies the files on the clipboard into the current or selected folder.
 */
@SuppressWarnings("serial")
public class PasteAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "Paste";

    protected DeviceExplorer mExplorer;

    public PasteAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        mExplorer.paste();
    }
}
