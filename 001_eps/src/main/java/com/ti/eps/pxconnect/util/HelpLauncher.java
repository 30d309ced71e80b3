package com.ti.eps.pxconnect.util;

import java.io.File;
import java.util.logging.Logger;

/**
 * Shows a help document; each platform supplies its own launcher.
 */
public abstract class HelpLauncher {
	protected static Logger m_logger = Logger.getLogger(HelpLauncher.class.getName());

	/**
	 * @param parentFolder the folder that holds the help documents
	 * @param helpName the name of the help document, without extension
	 */
	public abstract void launch(File parentFolder, String helpName);
}
