package com.ti.eps.pxconnect.gui.util;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens a web page in the system's default browser.
 */
public class LaunchDefaultBrowser {
	private static final Logger logger = Logger.getLogger(LaunchDefaultBrowser.class.getName());

	/**
	 * A failure (no desktop support, bad address, no browser) is only logged.
	 * 
	 * @param url address of the page
	 */
	public static void launchDefaultBrowser(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			logger.log(Level.WARNING, "Could not open " + url + " in the default browser", e);
		}
	}
}
