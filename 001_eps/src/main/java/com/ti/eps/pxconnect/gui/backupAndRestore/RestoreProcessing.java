/*
 * Restores the connected device from a backup file through a lazily created single instance. After
 * the user confirms, the backup is extracted into a unique temp folder and the device root is
 * deleted. SendProcessing then copies the children of the extracted top-level folder back to the
 * root and is given the device file browser. The success callback reports completion, and the
 * cleanup callback deletes the temp folder. If the delete is cancelled, the browser is refreshed
 * and the temp folder is cleaned up without sending. A DeviceException shows the resource string
 * whose key is the exception's message.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

import java.io.File;

public class RestoreProcessing {
    private static RestoreProcessing sInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static RestoreProcessing getInstance() 
    {
        if (null == sInstance)
            sInstance = new RestoreProcessing();

        return sInstance;
    }

    // constructor
    private RestoreProcessing() 
    {
    }
    
    /**
     * synchronized holds this instance's monitor, which the notify call on decline requires. A
     * null source returns before any prompt.
     */
    public synchronized void doRestoreProcessing (final IPXFile srcFile) {
        final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();   
        final MainFrame mainFrame = (MainFrame)infoAndPrompt.getMainFrame();
        final IPXFile destFolder;
        
        if (srcFile == null)
            return;
        try {
            String message = ResourceManagement.getRes().getString("Restore.RestoreConsequence.Message");
            int rc = infoAndPrompt.displayYesNoPrompt(message);
            // The restore proceeds only when the prompt returns 0. Any other answer wakes one
            // thread waiting on this instance and returns before a temp folder is made.
            if (0 != rc) {
                this.notify();
                return;
            }
            
            IPXFile temp = srcFile.getDevice().getTempFolder();            
            // Made on the source file's device, with a unique name derived from "restore".
            final IPXFile tempfolder = temp.mkUniqueChildDir("restore");
            
            // Extraction uses local File paths and happens before anything on the device is
            // deleted. A corrupt backup therefore stops the restore with the device unchanged,
            // and the temp folder is removed.
            if (!JarExtractor.extractBackupFileToTempFolder (new File (srcFile.getFullPath()), new File (tempfolder.getFullPath()))) {
                Object[] msgArgs = { srcFile.getFullPath()};
                String  msg= ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
                infoAndPrompt.displayError(msg);
                DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[]{ tempfolder });
                return;
            }

            // Only the first entry of the temp folder is used, and its children, not the entry
            // itself, are what get sent to the device root.
            IPXFile DocFolder = tempfolder.listFiles()[0]; // top-level folder of the extracted backup
            destFolder = PXConnectApp.getInstance().connectedDevice().getRoot();
            
            if (destFolder.doesExist()) {
                // The existing root is deleted only after extraction has succeeded and before the
                // send; the cancel check below depends on this delete having run.
                DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[]{ destFolder }, null, true);
            }
            
            Runnable successRunnable = new Runnable(){
                public void run() {
                    String  msg= ResourceManagement.getRes().getString("Restore.Success");
                    infoAndPrompt.displayInfo(msg);
                }
            };
            
            Runnable cleanup = new Runnable(){
                public void run() { 
                    try {
                        DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[]{ tempfolder });
                    } catch (DeviceException e) {
                    }
                }
            };
            
            // After a cancelled delete the send is skipped. The browser is refreshed to show the
            // device's current contents, and cleanup is run directly to delete the temp folder.
            if (DeleteProcessing.getInstance().hasBeenCancelled()) {
                mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser().refresh();  
                cleanup.run();
                return;
            }
            
            // The device file browser is passed in the position where the backup path passes null.
            SendProcessing.getInstance().doSendProcessing
                (DocFolder.listFiles(), destFolder, 
                 mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser(), 
                 ResourceManagement.getRes().getString("Restore.Progress.Title"), 
                successRunnable, cleanup);
        } 
        catch (DeviceException e) {
            // The exception message is looked up as a resource key, not shown as it is.
            infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
        }
    }
}
