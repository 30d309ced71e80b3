package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.net.URL;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Helpers shared by the GUI classes.
 */
public final class UIUtilities {
	private static final Logger logger = Logger.getLogger(UIUtilities.class.getName());

	private UIUtilities() {
	}

	/**
	 * Loads an image of the application's image folder (ResourceManagement.IMAGE_PATH).
	 * 
	 * @param fileName the name of the image, e.g. "pc24.png"
	 * @return the image, or null when there is no such image
	 */
	public static ImageIcon createImageIcon(String fileName) {
		URL imgURL = UIUtilities.class.getResource(ResourceManagement.IMAGE_PATH + fileName);
		if (null == imgURL) {
			logger.warning("Image not found: " + fileName);
			return null;
		}
		return new ImageIcon(imgURL);
	}

	/**
	 * Wraps the text in html, so that a label shows it on several lines when it is too wide.
	 */
	public static String getHtmlLabel(String text) {
		return "<html>" + text + "</html>";
	}
}
