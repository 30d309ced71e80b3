/*
 * Menu command, labelled from the "HideTree" resource entries, that asks the explorer to hide its
 * folder trees.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Hides the folder trees. The Hide/Show Tree menu entry then offers ShowTreeAction.
 */
@SuppressWarnings("serial")
public class HideTreeAction extends ACAction
{
    /** action ID */
    protected static final String ACTIONID = "HideTree";

    protected DeviceExplorer mExplorer;

    public HideTreeAction(JFrame mainFrame, DeviceExplorer explorer)
    {
        super(ACTIONID, mainFrame);
        mExplorer = explorer;
    }

    @Override
    public void action(ActionEvent e)
    {
        // The enabled state is not changed here; when fired through an ACDualMenuItem, that item
        // disables this action and enables its partner after this call returns.
        mExplorer.showTreePanel(false);
    }
}
