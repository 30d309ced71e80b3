package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.JarExtractor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Action that restores a chosen backup file to the device, or offers to unpack it on the computer
 * when it will not fit.
 */
public class RestoreAction extends ACAction {
    protected static final String ACTIONID = "Restore";

    /**
     * Set once when the class loads. Later choices change it only in memory and are never saved as
     * a user property.
     */
    protected static String lastBrowsedRestoreDir = PlatformManagement.getApplicationDocumentsBackupFolder(); 
    protected static String defaultTempFolderWhenDiskFullOnDevice = PlatformManagement.getApplicationDocumentsRestoreFolder();
    MainFrame mParentFrame=null;

	public RestoreAction(MainFrame parentFrame) {
	       super(ACTIONID, parentFrame);
	       mParentFrame = parentFrame;
	}
    /**
     * Checks run in order: file exists, file qualifies as a backup, device info readable, size
     * fits. Each failure shows an error and stops.
     */
    public void action(ActionEvent e) {
        IPXConnectApp app = PXConnectApp.getInstance();
        IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
        String filepath="";
        TIFileChooser fileChooser = new TIFileChooser (lastBrowsedRestoreDir, JFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"),SupportedFileTypes.backupExt);
        
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Restore.Dialog.Title"));

        fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("Restore.Accept.Text"));

        int returnCode = fileChooser.showDialog(app.getUserInfoAndPrompt().getMainFrame());
        if(returnCode == JFileChooser.APPROVE_OPTION){                        	
        	filepath = fileChooser.getSelectedFile().getAbsolutePath();
        	lastBrowsedRestoreDir = fileChooser.getSelectedFile().getParent();
        }        
        else
        	return;
        
        //a) Check the source file exists
        // lets proceed only if valid file has been selected
        File f=new File(filepath);
    	if(!f.exists())      			
     	{
    		Object[] msgArgs = {filepath};
			String msg = ResourceManagement.getFormattedString("Error.FileNotExist", msgArgs);
			infoAndPrompt.displayError(msg);
     		return;        		
     	}
        
    	//b)Do a qualification of whether the source is actually a backup file
    	if(!SupportedFileTypes.isQualifiedBackupFile(f))
    	{
			Object[] msgArgs = {filepath};
			String msg = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
			infoAndPrompt.displayError(msg);  //Corrupted file
			return;
    	}
    	
    	IPXFile srcfile = new PXHostFile(filepath);
    	//c)Make an intelligent decision by comparing the size of the file to free memory size on the device before initiating a restore
    	//if the file size is lesser :proceed
    	//else
    	//display a message that the device does not have sufficient space
    	try {
            // Check that device is still responsive as a precursor
            // to starting an operation
            app.checkDeviceStillResponsive();

            DeviceInfo devInfo = new DeviceInfo();
    		PXStatus status = new PXStatus();
    		PXConnectApp.getInstance().getDeviceInfo(devInfo, status);

    		if (status.errorOccured()){
		          infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
		          return ;
		       }

    		// The size is divided by 1024 and rounded up by one. A 10,240-byte file gives 11, so a
    		// restore is refused when the device reports 11 or less.
    		long BackupFileSize = JarExtractor.getZipFileSize(f);
    		long DocfolderSizeOnDevice = devInfo.getTotalDocMemory();

    		// Compared with the device's total document memory. Equality also counts as too big.
    		if(BackupFileSize/1024 + 1 >= DocfolderSizeOnDevice) //note: we need to take the compression factor factor in below comparison
    		{    			
    			//     3.1 Display an error message saying device does not have enough space for
    			//    a Restore
    			//     3.2 Then display a Yes/No message 
    			//          "Would you like to uncompress the backup file on your computer?
		        infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFull"));
		        // 0 means yes, as above.
		        int rval=infoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFullPart2"));
		        String filename;
    			if(0== rval)//yes condition
    			{
    				String chooserTitle = ResourceManagement.getRes().getString("Restore.WhenDiskFull.Title");        			
            		fileChooser = new TIFileChooser(defaultTempFolderWhenDiskFullOnDevice, JFileChooser.SAVE_DIALOG, false);
            		fileChooser.setAccessory();
            		fileChooser.setAcceptAllFileFilterUsed(false);
            		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            		fileChooser.setDialogTitle(chooserTitle);

            		int returnVal = fileChooser.showDialog(mParentFrame);
                    if(returnVal == JFileChooser.APPROVE_OPTION) {
                        File file = fileChooser.getSelectedFile();
                        filename=file.getAbsolutePath();   
                
                        // The backup name without its extension becomes a subfolder. Choosing
                        // folder X for backup file B.ext gives X/B.
                        filename=filename+File.separator+f.getName();
                        filename=SupportedFileTypes.getFileNameNoExt(filename);

                        //3.3 Extract the file to the user-selected folder
                        extractBackupFileToUserSelectedFolder(filename, srcfile);
                    }
    			}        			
    			// The disk-full path always ends here, so no restore runs whether or not the files
    			// were extracted.
    			return;
    		}     
		} 
		catch (DeviceException de){
			// The exception message is used as a resource key.
			infoAndPrompt.displayError(ResourceManagement.getRes().getString(de.getMessage()));
			return ;        		
		}
		// indicate operation in progress
		MainFrame.busy(true);
		try {
			// Check that device is still responsive as a precursor
			// to starting an operation
			PXConnectApp.getInstance().checkDeviceStillResponsive();

			//If device has enough space proceed to the restore processing
			RestoreProcessing.getInstance().doRestoreProcessing(srcfile);
		} finally {
			// indicate operation finished
			MainFrame.busy(false);
		}
    	return;      		            
    }
    
    /**
     * Prepares the target folder on the calling thread, then extracts on a new thread so the UI
     * stays responsive.
     */
    protected void extractBackupFileToUserSelectedFolder(String foldername, final IPXFile backup_file){

    	final File tempfolder=new File(foldername);    	
    	final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
    	int n;
    	// An existing folder is replaced only after the user says yes and a recursive delete
    	// succeeds.
    	if(tempfolder.exists()){
			Object[] msgArgs = {tempfolder.getName()};
			String msg = ResourceManagement.getFormattedString("Error.FileAlreadyExists", msgArgs);
			
			n = infoAndPrompt.displayYesNoPrompt(msg);
			//1 if no is selected, return													
			if(n!=0)
				return;
			//2 if yes is selected, delete the folder
			if(!FileUtility.recursiveDelete(new File[]{tempfolder})){
    		//2' if deletion is unsuccessful, return		
    				msg = ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", msgArgs);
    				infoAndPrompt.displayError(msg);
    				return;
			}        	
    	}
    	//3 Create a folder
    	if(!tempfolder.mkdirs()){
    		//3' if unsuccessful, return
			Object[] msgArgs = {tempfolder.getParent()};
			String msg = ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", msgArgs);
			infoAndPrompt.displayError(msg);
			return;   			
    	}
    	//4. Extract the files to that folder
    		
    	new Thread (new Runnable (){
    		// The outcome is reported from this background thread, after the method has already
    		// returned.
    		public void run (){	
    			//4.1 If unsuccessful, display an error
    			if(!JarExtractor.extractBackupFileToTempFolder(new File(backup_file.getFullPath()), tempfolder)){
    	   			Object[] msgArgs = {backup_file.getFullPath()};
    				String msg = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
    				infoAndPrompt.displayError(msg);  //Corrupted file
    				//NOTE: We should delete the temp folder here
                   return;
    			}
    			//4.2 If successful, display an info message

    	   		String msg = ResourceManagement.getRes().getString("Restore.ExtractToComputerSuccess");
    	   		infoAndPrompt.displayInfo(msg);	
    		}
    	}).start();
    	return;        			
	}    
}
