/*
 * Finds and opens a help page on macOS. getHelpFile uses reflection to reach the Cocoa NSBundle
 * class and asks the main bundle for the page's path, giving the name, extension, folder and the
 * default locale's language. It returns the path as a File, or null after printing any exception.
 * launch does that lookup on a new thread and passes the path to the open command.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Class to launch the Help contents in default browser
 * for OS X
 */

class MacOSXHelpLauncher extends HelpLauncher {
	
	private static final String helpCmd = "open ";
	

	public static File getHelpFile(String parentFolder, String helpName, String helpExt)  {
		Class NSBundleClass = null;
		Method mainBundleMethod = null;
		Method pathForResourceMethod = null;
		
		//Retrieve the help contents path from the main bundle
		try{
			NSBundleClass = ClassLoader.getSystemClassLoader().loadClass("com.apple.cocoa.foundation.NSBundle");
			// The class and methods are reached by reflection, so a missing class or method ends
			// in the catch below and the method returns null.
			mainBundleMethod = NSBundleClass.getDeclaredMethod("mainBundle", (Class[])null);
			pathForResourceMethod = NSBundleClass.getDeclaredMethod("pathForResource", new Class[] {String.class, String.class,
					String.class, String.class});
			Object mainBundle = mainBundleMethod.invoke(NSBundleClass, (Object[])null);
			
			m_logger.log(Level.INFO,"Invoking  pathForResourceMethod( " +helpName +" , " +helpExt+ " , "+parentFolder+" , " + Locale.getDefault().getLanguage()+" )");
			Object helpPath = pathForResourceMethod.invoke(mainBundle, new Object[] {helpName, helpExt, parentFolder, Locale.getDefault().getLanguage()});
			return new File(helpPath.toString());
		} catch (Exception exp) {
			System.out.println(exp);
		}
		return null;
	}
	public void launch(final File parentFolder, final String helpName) {		
		Thread launchThread = new Thread() {
			public void run() {				
				// Only the folder's name is passed to the bundle lookup, not its full path.
				File helpFile = MacOSXHelpLauncher.getHelpFile(parentFolder.getName(), helpName, "htm");
				m_logger.log(Level.INFO, "help  file path : " + helpFile);
				try {
					// Launch help content in default browser
					Runtime runtime = Runtime.getRuntime();
					// helpCmd is trimmed, so the command word is just "open". If the help file is
					// null, the exception raised here is caught and printed, and the thread ends.
					runtime.exec(new String[] { helpCmd.trim(), helpFile.getAbsolutePath() });
				} catch (Exception exp) {
					System.out.println ("error launching help: " + exp);
				}
			}
		};

		launchThread.start();
	}
}
