/*
 * Routes connection error messages to the user prompt interface of the running application, which
 * the constructor looks up once and displayError reuses.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

public class WebConnectionError {
	
	/**
	 * Message texts are read from the resource bundle once, when the class is first loaded.
	 */
	protected static String ERROR_NOCONNECTION = ResourceManagement.getRes().getString("Error.noConnection"); 
	protected static String ERROR_NOSERVER = ResourceManagement.getRes().getString("Error.noServer"); 
	
	private IUserInfoAndPrompt mUip;
	
	
	public WebConnectionError(){
		
		mUip = null;
		
		IPXConnectApp app = PXConnectApp.getInstance();
		mUip = app.getUserInfoAndPrompt();
	}

	public void displayError(String error){
		mUip.displayError(error);
	}

	
}
