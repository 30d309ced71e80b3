package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection;
import com.ti.et.utils.upgrade.gui.EulaDialog;
import com.ti.et.utils.upgrade.gui.ProgressDialog;
import com.ti.et.utils.upgrade.gui.UpgradePromptDialog;
import com.ti.et.utils.upgrade.gui.UptoDateDialog;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.PropertiesHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Swing handler that walks the user through an upgrade with prompt, license, progress and error
 * dialogs. The chosen target file is kept in upgradeFile. Every error callback and a cancelled
 * download clear it, so the next run prompts again.
 */
public class DefaultUpgradeHandler implements UpgradeHandler {
    protected static final Logger LOG = Logger.getLogger(DefaultUpgradeHandler.class.getName());
    protected TIDesktopSoftware webUpdateClient;
    protected TISoftware upgradeableSoftware;
    protected File downloadsFolder;
    protected File upgradeFile;
    protected JFrame parentFrame;
    private ProgressDialog progressDlg;
    private boolean isComputerSoftwareUpdate;
    private boolean isSearching;
    private boolean isDone;

    public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame, PropertiesHandler properties) {
        this.webUpdateClient = webUpdateClient;
        this.upgradeableSoftware = upgradeableSoftware;
        this.parentFrame = parentFrame;
        // A null folder falls back to the platform temp directory. fileIOError reads this folder's
        // name when no target file was chosen.
        if (null == downloadsFolder)
            downloadsFolder = PlatformManagement.getTmpDir();
        this.downloadsFolder = downloadsFolder;
        // True only when the upgradeable software is itself a TIDesktopSoftware instance.
        this.isComputerSoftwareUpdate = upgradeableSoftware instanceof TIDesktopSoftware;
        // Sets a static properties handler shared by the whole process. The constructors without a
        // properties argument pass null here.
        PreferencesManager.setPropertiesHandler(properties);
    }

    /**
     * The same object serves as both the update client and the software being upgraded.
     */
    public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame, PropertiesHandler properties) {
        this(upgradeableSoftware, upgradeableSoftware, downloadsFolder, parentFrame, properties);
    }

    public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame) {
        this(upgradeableSoftware, upgradeableSoftware, downloadsFolder, parentFrame, null);
    }

    public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware, File downloadsFolder,
                                 JFrame parentFrame) {
        this(webUpdateClient, upgradeableSoftware, downloadsFolder, parentFrame, null);
    }

    public File getDownloadsFolder() {
        return this.downloadsFolder;
    }

    public JFrame getParentFrame() {
        return this.parentFrame;
    }

    public boolean isSearching() {
        return isSearching;
    }

    public boolean isDone() {
        return this.isDone;
    }

    public TIDesktopSoftware getWebUpdateClient() {
        return webUpdateClient;
    }

    public TISoftware getUpgradeableSoftware() {
        return upgradeableSoftware;
    }

    /**
     * Called when the upgrade process begins.
     */
    public void connecting() {
        LOG.log(Level.INFO, "");
        this.isSearching = true;
    }


    /**
     * Called when version is up to date.
     */
    public void versionUptoDate() {
        this.isSearching = false;
        // Closes any progress dialog still open before the up-to-date dialog is shown.
        hideDialog();
        LOG.log(Level.INFO, "");
        UptoDateDialog dialog = new UptoDateDialog(this);
        dialog.setVisible(true);
    }

    /**
     * Called when version update exist
     */
    public void updateFound() {
        this.isSearching = false;
        LOG.log(Level.INFO, "");
        // An already chosen file is kept, so a repeat call skips the prompt and license dialogs.
        // If the user chooses no file, upgradeFile stays null and the download thread does
        // nothing. A file is kept only when the license is accepted.
        if (null == upgradeFile) {
            UpgradePromptDialog dialog = new UpgradePromptDialog(this);
            File file = dialog.getSelectedFile();
            if (null != file) {
                EulaDialog eulaDlg = new EulaDialog(this);
                if (eulaDlg.isLicenseAccepted())
                    this.upgradeFile = file;
                else
                    this.upgradeFile = null;
            }
        }
    }

    public File getFile() {
        return upgradeFile;
    }

    /**
     * Called when the download is complete.
     */
    public void downloadComplete() {
        LOG.log(Level.INFO, "");
    }

    /**
     * Called when the upgrade process finished..
     */
    public void done() {
        LOG.log(Level.INFO, "");
        this.isDone = true;
    }

    private void hideDialog() {
        if (null != progressDlg)
            progressDlg.dispose();
    }


    /**
     * Shows the progress of a software download in a progress dialog.
     *
     * @param connectionTask The task that is being processed.
     */
    public void processingConnectionTask(ConnectionTask connectionTask) {
        // Only software downloads get a progress dialog; other connection tasks are ignored. The
        // dialog is created on the first poll of a running download and reused until it ends.
        if (connectionTask instanceof SoftwareDownloadConnection) {
            if (null == progressDlg && connectionTask.isInProgress()) {
                progressDlg = new ProgressDialog(this, connectionTask);
                progressDlg.setVisible(true);
            }
            if (connectionTask.isInProgress()) {
                if (null != progressDlg)
                    progressDlg.setProgress(connectionTask.getProgress());
            } else {
                if (null != progressDlg) {
                    // On finish the bar is shown full before the dialog is closed.
                    progressDlg.showMaxProgress();
                    progressDlg.dispose();
                    progressDlg = null;
                }
                // A cancelled download can leave a partial file, so it is deleted and both
                // references are dropped. The delete result is only logged.
                if (connectionTask.hasBeenCancelled()) {
                    //delete the tmp file.
                    try {
                        if (null != upgradeFile) {
                            LOG.log(Level.INFO, " Download cancelled, trying to delete " + upgradeFile + " returned : " + upgradeFile.delete());
                        }
                    } catch (Exception e) {
                        LOG.log(Level.SEVERE, "Unable to delete " + upgradeFile);
                    }
                    upgradeFile = null;
                    progressDlg = null;
                }
            }
        }
    }

    public boolean isComputerSoftwareUpdate() {
        return isComputerSoftwareUpdate;
    }

    /**
     * Called to show a message to, when the connection can't be done
     */
    public void cantConnect() {
        this.isSearching = false;
        LOG.log(Level.INFO, "");
        String title = ResourceManagement.getString("upgrade.cantconnect.title");
        String message = ResourceManagement.getString("upgrade.cantconnect.text");
        JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);
        upgradeFile = null;
    }

    /**
     * Called to show a message to, when there is an error in the http connection
     */
    public void connectionError() {
        this.isSearching = false;
        LOG.log(Level.INFO, "");
        String title = ResourceManagement.getString("upgrade.cantconnect.title");
        String message = ResourceManagement.getString("upgrade.cantconnect.text");
        JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);
        upgradeFile = null;
    }

    /**
     * Called to show a message to, when there is an error in the File IO  connection
     */
    public void fileIOError() {
        LOG.log(Level.INFO, "");
        // The title key is "uptodate.title." followed by the software type. The message names the
        // target file's parent path, or the downloads folder's name when no file was chosen.
        String type = upgradeableSoftware.getType();
        String title = ResourceManagement.getString("uptodate.title." + type);
        String fileFolderName = this.downloadsFolder.getName();
        if (null != upgradeFile)
            fileFolderName = upgradeFile.getParent();
        Object[] args = {fileFolderName};
        String message = ResourceManagement.formatMessage("upgrade.fileioerror", args);
        JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.WARNING_MESSAGE);
        upgradeFile = null;
    }

    /**
     * Called when an unexpected error occurred; logs the error.
     */
    public void unknownErrorOccurred(Exception unexpectedException) {
        // This only logs; unlike the other error callbacks, no dialog is shown.
        this.isSearching = false;
        LOG.log(Level.SEVERE, unexpectedException.getClass().getName());
        LOG.log(Level.SEVERE, unexpectedException.getMessage());
        upgradeFile = null;
    }

}
