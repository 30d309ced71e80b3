package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.awt.event.ActionEvent;

/**
 * Action that backs up the connected device into the file named in the Backup pane's path field.
 */
public class BackupAction extends ACAction {
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "Backup";

    public BackupAction(MainFrame parentFrame) {
        super(ACTIONID, parentFrame);
    }

    /**
     * A path without an extension gets the backup extension appended.
     */
    public void action(ActionEvent e) {
        String filepath = MainFrame.getMainFrameInstance().getTabbedView().getBackupAndRestorePane()
                .getBackupPane().getFileChooserTextField().getText().trim();
        if (SupportedFileTypes.getFileExtension(filepath).length() == 0)
            filepath += SupportedFileTypes.backupExt;

        // Check that device is still responsive as a precursor
        // to starting an operation
        PXConnectApp.getInstance().checkDeviceStillResponsive();

        // indicate operation in progress
        MainFrame.busy(true);
        BackupProcessing.getInstance().doBackupProcessing(new PXHostFile(filepath));
        // indicate operation finished
        MainFrame.busy(false);
    }
}
