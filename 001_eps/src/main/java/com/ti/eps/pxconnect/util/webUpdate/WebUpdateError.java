/*
 * Displays web update error messages through the application's user prompt interface, which each
 * instance fetches from the application when it is built.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

public class WebUpdateError {
	
	/**
	 * These localized texts are read once at class load from the resource bundle and passed by
	 * callers to displayError.
	 */
	public static String STRING_NOUPDATE = ResourceManagement.getRes().getString("WebUpdate.string_noUpdate"); 

	public static String ERROR_NODEVICE = ResourceManagement.getRes().getString("Error.DeviceNotConnected");
	
	public static String ERROR = ResourceManagement.getRes().getString("Error.Error"); 
	
	public static String ERROR_FILE_NOT_FOUND = ResourceManagement.getRes().getString("Error.CantSaveToLocation"); 
	
	public static String ERROR_IO = ResourceManagement.getRes().getString("Error.DeviceFileXfer.HostIOFailed");
	
	private IUserInfoAndPrompt mUip;
	
	
	public WebUpdateError(){
		
		mUip = null;
		
		IPXConnectApp app = PXConnectApp.getInstance();
		mUip = app.getUserInfoAndPrompt();
	}

	public void displayError(String error){
		// The text is shown exactly as the caller gives it; no resource lookup happens here.
		mUip.displayError(error);
	}

	
}
