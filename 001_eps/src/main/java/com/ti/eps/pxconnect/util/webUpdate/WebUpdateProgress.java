/*
 * Wraps one cancelable progress dialog, built in the constructor, that a web update shows first as
 * an indeterminate wait and then as a download bar. Callers push progress values to it and poll it
 * for cancellation, while hiding is queued on the Swing event thread.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.SwingUtilities;

public class WebUpdateProgress {
	
	public static final String TITLE = ResourceManagement.getRes().getString("WebUpdate.title"); 
	public static final String TITLE_WAITING = ResourceManagement.getRes().getString("WebUpdate.title_waiting"); 
	public static final String WAITING = ResourceManagement.getRes().getString("WebUpdate.waiting"); 
	public static final String WEB_UPDATE = ResourceManagement.getRes().getString("WebUpdate.down"); 
	public static final String CANCELED = ResourceManagement.getRes().getString("Error.OperationCancelled"); 
	
	
	private ProgressDialog mProgressDlg;
	private MainFrame mParentFrame;
	
	
	public WebUpdateProgress(MainFrame parentFrame){
		
		mParentFrame = parentFrame;
		mProgressDlg = null;
		
		init();
	}

	public void showWaitProgress(){
		if(mProgressDlg != null) {
        	mProgressDlg.setTitle(TITLE_WAITING);
        	mProgressDlg.setMessage(UIUtilities.getHtmlLabel(WAITING));
            mProgressDlg.setIndeterminate(true);
            mProgressDlg.setVisible(true);
        }	
	}
	
	public void showDownloadProgress(int downloadSize){
		if(mProgressDlg != null) {
        	mProgressDlg.setTitle(TITLE);
        	mProgressDlg.setMessage(WEB_UPDATE);
        	mProgressDlg.setMaximum(downloadSize);
        	// A size of zero or less means the total is unknown, so the bar stays indeterminate; a
        	// size of 5000 gives a determinate bar with maximum 5000.
        	if(downloadSize>0){
        		mProgressDlg.setIndeterminate(false);
        	}else{
        		mProgressDlg.setIndeterminate(true);
        	}
        	mProgressDlg.setVisible(true);
        }	
	}
	
	public void hideProgress(){
		if(mProgressDlg != null) {
        	
        	// Hiding is posted to the Swing event thread, so the dialog is changed there even when
        	// this is called from another thread.
        	SwingUtilities.invokeLater
        	(
        		new Runnable()
				{
					public void run()
					{
						mProgressDlg.setVisible(false);
					}
				}
        	);
        }
	}
	
	public void waitForProgressVisible(){
		// Polls in 100 ms steps until the dialog reports itself visible; an interrupt is printed
		// and the loop keeps waiting.
		while(!mProgressDlg.isVisible()){
		    try {
		        Thread.sleep(100);
		    } catch(InterruptedException e) {
		    	System.out.println(e.getMessage());
		    }
		}
	}
	
	public boolean hasBeenCanceled(){
		return mProgressDlg.hasBeenCanceled();
	}
	
	public void setProgress(int value){
		mProgressDlg.setProgress(value);
	}
	
	private void init(){

		mProgressDlg = new ProgressDialog(mParentFrame, true, 0, 100);
		mProgressDlg.setImage(UIUtilities.createImageIcon("phx_webupdate_animation2.gif"));
		mProgressDlg.setSize(400, 300);
		mProgressDlg.setCancelable(true);
	}
	
}
