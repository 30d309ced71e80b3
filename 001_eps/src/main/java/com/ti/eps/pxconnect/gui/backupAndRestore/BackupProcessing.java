/*
 * Runs a device backup through a lazily created single instance. It confirms overwriting an
 * existing destination, makes a uniquely named temp folder on the destination's device, and asks
 * SendProcessing to copy the connected device's root into that folder. The success callback zips
 * the temp folder into the destination file and reports the result. The cleanup callback deletes
 * the temp folder. A DeviceException during these setup steps shows one fixed temp-folder error.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

public class BackupProcessing {
    private static BackupProcessing sInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static BackupProcessing getInstance() 
    {
        if (null == sInstance)
            sInstance = new BackupProcessing();

        return sInstance;
    }

    // constructor
    private BackupProcessing() 
    {
    }
    
    /**
     * Callers run this one at a time on the shared instance. A null destination returns before any
     * prompt is shown.
     */
    public synchronized void doBackupProcessing (IPXFile destFile){
        
        final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
        if (destFile == null)
            return;
        try {
            // On Mac no overwrite prompt is shown here. Elsewhere the backup continues only when
            // the prompt returns 0.
            if (destFile.doesExist() && !PlatformManagement.isMac()) {
                Object[] msgArgs = { destFile.getName()};
                String msg = ResourceManagement.getFormattedString("Error.FileAlreadyExists", msgArgs);
                int rc = infoAndPrompt.displayYesNoPrompt(msg);
                if (0 != rc)
                    return;                   
            }

            IPXFile temp = destFile.getDevice().getTempFolder();
            // A unique child folder whose name is derived from "backup" keeps repeated backups
            // from sharing a folder.
            final IPXFile tempfolder = temp.mkUniqueChildDir("backup");
        
            // Once the device content has been copied, zip the temp folder into the backup file
            Runnable successRunnable = new Runnable(){
                public void run() { 
                    // Zipping starts only after the copy reports success; a failed zip shows an
                    // error naming the destination's full path.
                    if (JarExtractor.CreateBackupZipFile (new IPXFile[]{tempfolder}, destFile)){
                        String  msg= ResourceManagement.getRes().getString("Backup.Success");
                        infoAndPrompt.displayInfo(msg);
                    }
                    else {
                        Object[] msgArgs = { destFile.getFullPath()};
                        String  msg= ResourceManagement.getFormattedString("Error.CreateBackupFileError", msgArgs);
                        infoAndPrompt.displayError(msg);
                    }
                }
            };
            
            // SendProcessing receives this as its last argument. A DeviceException during deletion
            // is caught and dropped, so cleanup shows no message.
            Runnable cleanup = new Runnable(){
                public void run() { 
                    try {
                        DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[]{ tempfolder });
                    } catch (DeviceException e) {
                    }
                }
            };

            // The source is the connected device's root, not destFile's device. The third argument
            // is null here; the restore path passes the device file browser in that position.
            SendProcessing.getInstance().doSendProcessing (new IPXFile[]{PXConnectApp.getInstance().connectedDevice().getRoot()}, 
                                                               tempfolder, 
                                                               null, 
                                                               ResourceManagement.getRes().getString("Backup.Progress.Title"), 
                                                               successRunnable, 
                                                               cleanup);  
        } catch (DeviceException e) {
            // A DeviceException from the existence check, from creating the temp folder or from
            // starting the send ends here, and all of them show the same message.
            String  msg= ResourceManagement.getRes().getString("Error.TempFolderNotReadOnly");
            infoAndPrompt.displayError(msg);
        }
    }
}
