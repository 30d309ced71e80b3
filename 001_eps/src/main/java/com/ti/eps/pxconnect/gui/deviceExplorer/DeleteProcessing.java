/*
 * Deletes device files and folders, asking for confirmation unless quiet, while a progress dialog
 * tracks the work. doDeleteProcessing builds the dialog and starts a worker thread. The worker
 * waits for the dialog to appear, counts all entries to size the progress bar, then runs
 * recursiveDelete, which removes each folder's contents before the folder itself. The dialog sits
 * in a static field shared with hasBeenCancelled and is replaced on each call; the worker hides it
 * and schedules the view refresh on the Swing event thread. recursiveDeleteNoFeedback does the
 * same depth-first removal with no dialog and leaves the connected device's root in place.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeleteProcessing
{
    /**
     * Single instance, created by getInstance on first use without any locking.
     */
    private static DeleteProcessing sInstance = null;
    private static IUserInfoAndPrompt
                            mInfoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
    /**
     * Dialog of the most recent delete run, null until the first run; both the worker thread and
     * hasBeenCancelled read it.
     */
    private static ProgressDialog mDlgProg = null;
    
    public static DeleteProcessing getInstance() {
        if (null == sInstance) {
            sInstance = new DeleteProcessing();
        }
        return sInstance;
    }
    private DeleteProcessing() {
    }
    
    public boolean hasBeenCancelled()
    {
        if (null != mDlgProg)   {
            return mDlgProg.hasBeenCanceled();
        }
        // Before any run has created a dialog, this reports true, treating the operation as
        // cancelled.
        return true;
    }

    public void doDeleteProcessing(final IPXFile[] files, final IRefreshable refreshable) {
        doDeleteProcessing(files, refreshable, false);
    }
    
    public void doDeleteProcessing(final IPXFile[] files, final IRefreshable refreshable, boolean quiet) {
        // An empty array does nothing: no prompt, no dialog, no thread.
        if (files.length > 0) {
            if (!quiet) {
                String message;
                if (files.length == 1) {
                    message = ResourceManagement.getFormattedString(
                            "DeleteFile.Confirmation", 
                            new String[]{files[0].getDisplayName()});
                }
                else
                    message = ResourceManagement.getRes().getString("DeleteFile.ConfirmationMultiple");
                int rc = mInfoAndPrompt.displayYesNoWarning(message);
                // Only a return code of 0 proceeds; any other answer to the yes/no prompt ends the
                // call with nothing deleted.
                if (0 != rc) {
                    return;
                }
            }
            // The 0 to 100 range is provisional; the worker replaces the maximum with the real
            // entry count once folders are expanded.
            mDlgProg = new ProgressDialog(mInfoAndPrompt.getMainFrame(), true, 0, 100);
            mDlgProg.setIndeterminate(true);
            String title = ResourceManagement.getRes().getString(
                    "DeleteFile.Progress.Title");
            mDlgProg.setTitle(title);
            mDlgProg.setImage(UIUtilities.createImageIcon("phx_delete_animation.gif"));
            mDlgProg.setSize(400,300);
            mDlgProg.setCancelable(true);

            new Thread(){
                @Override
                public void run()   {
                    // wait until the modal progress dialog is shown
                    while(!mDlgProg.isVisible()){
                        try {
                            Thread.sleep(100);
                        }
                        catch(InterruptedException ie){}
                    }
                    try{
                        Vector expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(files);
                        int totalNumFilesAndFolders = expandedFileVector.size();
                        // The expanded entry count becomes the maximum, and recursiveDelete adds
                        // one step for each file and folder it visits.
                        mDlgProg.setMaximum(totalNumFilesAndFolders);     
                        mDlgProg.setIndeterminate(false);
                        
                        // The original array is passed, not the expanded vector, because
                        // recursiveDelete descends into folders itself.
                        recursiveDelete(files, mDlgProg);     
                        // A cancellation still falls through to the refresh below, so the view
                        // shows whatever was already deleted.
                        if (mDlgProg.hasBeenCanceled())  {
                            mInfoAndPrompt.displayError(
                                    ResourceManagement.getRes().getString(
                                            "Error.OperationCancelled"));
                        }
                        // refresh the view once deletion is done.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                if (null != refreshable) {
                                    refreshable.refresh();
                                }
                            }
                        });
                    }catch(DeviceException de)  {
                        // The exception message serves as a resource key for the error text, and
                        // in quiet mode the failure is not reported at all.
                        if (!quiet) {
                            mInfoAndPrompt.displayError(
                                ResourceManagement.getRes().getString(de.getMessage()));
                        }
                    } finally
                    {
                        // Hiding is queued on the event thread in every outcome, so the dialog
                        // closes whether deletion finished, was cancelled or threw.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                mDlgProg.setVisible(false);
                            }
                        });
                    } 
                }
            }.start();
            // Showing the dialog here is what lets the worker leave its polling loop and start
            // deleting.
            mDlgProg.setVisible(true);
        } 
    }

   protected void recursiveDelete(IPXFile[] fileArray, ProgressDialog dlgProg) throws DeviceException
   {
       // If cancelled before this level starts, the dialog is hidden and nothing at this level is
       // deleted.
       if (!dlgProg.hasBeenCanceled()){
           String message;
           for (int i=0; i<fileArray.length; i++) {
               if (fileArray[i].isFolder()) {
                   // Contents go first, so each folder is already empty when its own delete runs.
                   recursiveDelete(fileArray[i].listFiles(), dlgProg);
               }
               message = ResourceManagement.getFormattedString(
                       "DeleteFile.Progress.Message", 
                       new String[]{fileArray[i].getDisplayName()});
               dlgProg.setMessage(message);
               // An entry is counted and announced before its delete, with the cancel check in
               // between, so an entry reached after a cancel is left in place.
               dlgProg.setProgress(dlgProg.getProgress()+1);
               if (dlgProg.hasBeenCanceled())   {
                   // This leaves only the current level; the parent then hits its own cancel check
                   // on its next step and returns too.
                   return;
               }
               fileArray[i].delete();
           }
       } else {
           dlgProg.setVisible(false);
       }
   }

    public static void recursiveDeleteNoFeedback(IPXFile[] fileArray) throws DeviceException
    {
        // Null ends that branch, so a folder whose listFiles yields null is still deleted itself.
        if (null == fileArray)  {
            return;
        }
        for (int i=0; i<fileArray.length; i++) {
            if (fileArray[i].isFolder()) {
                recursiveDeleteNoFeedback(fileArray[i].listFiles());
            }
            
            // never delete the root of the connected device
            if(fileArray[i].getDevice() instanceof PXDevice){
            	 String filename =(fileArray[i].getFullPath());
                 // A device file is skipped only when its full path equals the connected device
                 // root's full path; files on other kinds of device are deleted without this
                 // check.
                 String dev_root_name = PXConnectApp.getInstance().connectedDevice().getRoot().getFullPath();

                 if(!filename.equals(dev_root_name))
                   fileArray[i].delete();
            }
            else {
            	fileArray[i].delete();
            }
        }
    }

}
