package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Tells the user that a newer version exists, asks whether to download it and where to save it.
 *
 */
public class UpgradePromptDialog {

    private DefaultUpgradeHandler handler;
    private File selectedFile;

    /**
     * Creates the prompt.
     * 
     * @param handler Handler providing the parent window, the downloads folder and the server's info.
     */
    public UpgradePromptDialog(DefaultUpgradeHandler handler) {
        this.handler = handler;
    }

    /**
     * Asks the user and waits for the answer.
     * 
     * @return the file to download to, or null if the user declined.
     */
    public File getSelectedFile() {
        Runnable task = new Runnable() {
            public void run() {
                selectedFile = askForFile();
            }
        };
        GUIUtils.run(task);
        return selectedFile;
    }

    private File askForFile() {
        TISoftware software = handler.getUpgradeableSoftware();
        String title = ResourceManagement.getString("upgrade.prompt.title");
        Object[] args = { software.getUpgradeServerInfo().getProductInfo().getProductName(), software.getVersionInServer() };
        String message = ResourceManagement.formatMessage("upgrade.prompt.text", args);
        int answer = JOptionPane.showConfirmDialog(handler.getParentFrame(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, software.getIcon());
        File file = null;
        if (JOptionPane.YES_OPTION == answer) {
            // The offered name is the last part of the download address.
            JFileChooser chooser = new JFileChooser(handler.getDownloadsFolder());
            chooser.setSelectedFile(new File(handler.getDownloadsFolder(), software.getUpgradeServerInfo().getDownloadInfo().getFileName()));
            if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(handler.getParentFrame())) {
                file = chooser.getSelectedFile();
            }
        }
        return file;
    }
}
