package com.ti.et.utils.upgrade.util;

import java.io.File;

/**
 * Platform dependent folders.
 */
public class PlatformManagement {

	private PlatformManagement() {
	}

	/**
	 * Downloads are written here first.
	 * 
	 * @return the system's temporary folder
	 */
	public static File getTmpDir() {
		return new File(System.getProperty("java.io.tmpdir"));
	}
}
