package com.ti.eps.pxconnect.gui.backupAndRestore.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Browse button of the backup and restore groups. For the backup group the chosen path goes into
 * the path field; for the restore group it is added to the history list.
 */
public class FileChooserAction extends ACAction 
{
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "FileChooser";

    /**
     * Shared by both groups, so each chooser opens where the last one was left.
     */
    protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsBackupFolder();

    JPanel  mPane;
    boolean mIsBackup;

    public FileChooserAction(MainFrame parentFrame, JPanel pane, boolean isBackup) 
    {
        super(ACTIONID, parentFrame);
        mPane = pane;
        mIsBackup = isBackup;
    }

    public void action(ActionEvent e) 
    {
        // A backup needs a file name to save to, a restore an existing file to open.
        TIFileChooser fileChooser = new TIFileChooser(lastBrowsedDir, 
                mIsBackup ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
        fileChooser.setDialogTitle(ResourceManagement.getRes().getString(mIsBackup ? "Backup.Group.Title" : "Restore.Group.Title"));

        if (fileChooser.showDialog(parentFrame) != JFileChooser.APPROVE_OPTION)
            return;

        File file = fileChooser.getSelectedFile();
        lastBrowsedDir = file.getParent();

        if (mIsBackup) 
        {
            String path = file.getAbsolutePath();
            if (SupportedFileTypes.getFileExtension(file.getName()).length() == 0)
                path += SupportedFileTypes.backupExt;
            ((BackupPane) mPane).getFileChooserTextField().setText(path);
        }
        else 
        {
            ((RestorePane) mPane).addItemToFileChooserComboBox(file.getAbsolutePath());
        }
    }
}
