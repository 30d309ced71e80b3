/*
 * Lets the user pick an OS file and installs it on the connected device while a modal progress
 * dialog shows how far the install has got. action opens a chooser in the last used install
 * folder, or in the application documents folder if none is saved. It passes the chosen path to
 * installOS and then saves the file's parent folder back to user properties. installOS asks for
 * confirmation and shows the dialog. It starts the device install on another thread only when the
 * same device type is connected, then polls a shared PXStatus to relay progress and cancel
 * requests and to report the outcome.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class InstallOSAction extends ACAction {

	private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "InstallOS";
    /**
     * User property key under which the folder of the last chosen OS file is read and written.
     */
    public static String USER_PROPERTY_INSTALL_FOLDER ="Install.Folder.Path";

    /**
     * Shared by all instances; it is reloaded from user properties at the start of every action
     * call.
     */
    protected static String LastOSInstallDir;
    MainFrame mParentFrame=null;


    public InstallOSAction(MainFrame parentFrame) {
        super(ACTIONID, parentFrame);
        mParentFrame = parentFrame;
    }

    public static void installOS (final String osFileFullPath)
    {
       	// The whole flow runs on a new thread so the prompts and sleep loops do not block the
       	// event thread; every dialog change is posted back with invokeLater.
       	new Thread (){
    		public void run (){
        		final IPXConnectApp app = PXConnectApp.getInstance();
    	        IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
    	        // The dialog is modal with a range of 0 to MAX_OPERATION_PROGRESS, and it stays
    	        // indeterminate until the first poll sets a real percentage.
    	        final ProgressDialog dlgProg = new ProgressDialog(infoAndPrompt.getMainFrame(),
    	                true, 0, PXStatus.MAX_OPERATION_PROGRESS);
    	        final PXStatus status = new PXStatus();
    	        dlgProg.setIndeterminate(true);
    	        dlgProg.setCancelable(true);
    	        dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    	        
    	        
    	        dlgProg.setImage(UIUtilities.createImageIcon("phx_xfer_animation.gif"));
    	        dlgProg.setSize(400, 300);
    	        
    	        
    	        
    	        String message = ResourceManagement.getRes().getString(
    	                "SendFile.UpdateOSConsequence.Message");
    	        
    	        int rc = infoAndPrompt.displayYesNoPrompt(message);
    	        
    	        // A return of 0 means the user chose yes; any other answer skips straight to
    	        // hiding the dialog and the final error-key check.
    	        if(0 == rc) {
    	            // Showing a modal dialog blocks the calling event-thread task until it closes,
    	            // so it is posted asynchronously, and the loop below waits in 100 ms steps
    	            // until it is visible before the title changes and the install starts.
    	            SwingUtilities.invokeLater(new Runnable() {
    	                public void run() {
    	                    String title = ResourceManagement.getRes().getString(
    	                            "SendFile.Progress.PrepPhase.Title");
    	                    dlgProg.setTitle(title);
    	                    dlgProg.setVisible(true);
    	                }
    	            });
    	            while(!dlgProg.isVisible()) {
    	                try{
    	                    Thread.sleep(100);
    	                }
    	                catch (InterruptedException e) {
    	                }
    	            }
    	            
    	            SwingUtilities.invokeLater(new Runnable() {
    	                public void run() {
    	                    String title = ResourceManagement.getRes().getString(
    	                            "SendFile.Progress.InstallingOS.Title");
    	                    String message = ResourceManagement.getRes().getString(
    	                            "SendFile.Progress.InstallingOS.Message");
    	                    dlgProg.setTitle(title);
    	                    dlgProg.setMessage(message);
    	                    dlgProg.setProgress(0);
    	                }
    	            });
    	            // When a different device type is connected, no install thread starts and
    	            // status takes the error of the app's current operation.
    	            if (app.isSameDeviceTypeConnected())
    	            {
        	            // The install writes progress, errors and cancellation into status, which
        	            // this thread reads in the loop below.
        	            new Thread(){
        	                  public void run() {
        	                      app.installOS(osFileFullPath, status);
        	                  }
        	            }.start();
    	            }
    	            else
    	            {
    	            	status.setError(app.getCurrentOperationStatus().getError());
    	            }
    	            // Polls every 25 ms: a cancel in the dialog is passed on to status each pass,
    	            // and the current percentage is pushed to the dialog, which also turns
    	            // determinate.
    	            while(status.inProgress())
    	            {
    	                if (dlgProg.hasBeenCanceled()){
    	                    // Cancel current operation
    	                    status.cancel();
    	                }
    	                
    	                SwingUtilities.invokeLater(new Runnable() {
    	                    public void run() {
    	                        dlgProg.setProgress(status.progressPercentage());
    	                        dlgProg.setIndeterminate(false);
    	                    }
    	                });
    	                
    	                try {
    	                    Thread.sleep(25);
    	                } catch (InterruptedException e) {
    	                }
    	            }
                    if (status.errorOccured()){
                    	// A disk-full error is formatted with the error detail as its argument;
                    	// any other error key is looked up and shown as is.
                    	if (status.getError().equals("Error.DeviceInstallOS.DiskFull"))
                    	{
            	            Object[] msgArgs = {status.getErrorDetail()};
    		                String msg = ResourceManagement.getFormattedString("Error.DeviceInstallOS.DiskFull", msgArgs);
    			            infoAndPrompt.displayError(msg);
                    	}
                    	else
                    	{
        	                infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
                    	}
                    }
                    else if (status.hasBeenCancelled()){
  	                    infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OperationCancelled"));
                    }
                    else{
                        message = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message");
    	                infoAndPrompt.displayInfo(message);
    	                // After a successful install the connected device is marked
    	                // non-responsive.
    	                PXConnectApp.getInstance().connectedDevice().setNonResponsive();
                    }
                    // Pushes the last progress value once more after the loop ends, before the
                    // dialog is hidden.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dlgProg.setProgress(status.progressPercentage());
                            dlgProg.setIndeterminate(false);
                        }
                    });
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                    }
    	      
    	        }   
    	        
        		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dlgProg.setVisible(false);
                    }
                });
        		// This check also runs when the user declined the prompt; the
        		// unsupported-files-skipped key leads to marking the device non-responsive and
        		// refreshing the app status.
        		if (status.getError().equals("SendFile.UnsupportedFilesSkipped.Message"))
        		{
	        		app.connectedDevice().setNonResponsive();
	        		app.updateStatus();
        		}
    		}
    	}.start();
    }
    
    public void action(ActionEvent e) {
        	LastOSInstallDir = UserPropertyManagement.getUserProperty(USER_PROPERTY_INSTALL_FOLDER);
        	// No saved folder yet, so the chooser starts in the application documents folder.
        	if (null == LastOSInstallDir){
        		LastOSInstallDir = PlatformManagement.getApplicationDocumentsFolder();
        	}
            TIFileChooser fileChooser = new TIFileChooser (LastOSInstallDir, JFileChooser.OPEN_DIALOG,
            		PlatformManagement.isMac());
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setDialogTitle(ResourceManagement.getRes().getString("InstallOS.Dialog.Title"));
            // With the accept-all filter off, only files with the OS extension are listed.
            fileChooser.setAcceptAllFileFilterUsed(false);
            String extension = SupportedFileTypes.osExt;
            fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
            String description = ResourceManagement.getRes().getString("InstallOS.Type.Description");
            fileChooser.addFilter(description, extension);
            fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
            // The first character of the localized mnemonic string becomes the approve-button
            // mnemonic.
            fileChooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString("InstallOS.Accept.Mnemonic").charAt(0));
            int returnCode = fileChooser.showDialog(mParentFrame);

            File selectedFile = fileChooser.getSelectedFile();
            
            // installOS returns at once because its work runs on its own thread, so the folder is
            // saved while the install is still running.
            if ( returnCode == JFileChooser.APPROVE_OPTION) {
                installOS(selectedFile.getAbsolutePath());
                UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, selectedFile.getParent());
            }
    	}
}
