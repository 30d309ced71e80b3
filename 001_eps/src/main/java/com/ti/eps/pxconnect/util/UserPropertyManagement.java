package com.ti.eps.pxconnect.util;

import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The user's settings, kept in a properties file in the application preferences folder. The file
 * is read on first use, and every change is written to it at once.
 */
public class UserPropertyManagement {
	private static final Logger logger = Logger.getLogger(UserPropertyManagement.class.getName());
	private static final String USER_PROPERTIES_FILE = "user.properties";

	/**
	 * The file's path is computed once, so a later change of locale cannot move it.
	 */
	private static File sFile = null;
	private static Properties sProperties = null;

	private UserPropertyManagement() {
	}

	private static File getFile() {
		if (null == sFile) {
			sFile = new File(PlatformManagement.getApplicationPreferencesFolder() + USER_PROPERTIES_FILE);
		}
		return sFile;
	}

	private static Properties getProperties() {
		if (null == sProperties) {
			loadUserProperties();
		}
		return sProperties;
	}

	/**
	 * Reads the user properties from their file again. A missing file gives no properties.
	 */
	public static void loadUserProperties() {
		Properties properties = new Properties();
		File file = getFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				logger.log(Level.WARNING, "Cannot read " + file + ": " + e.getMessage());
			}
		}
		sProperties = properties;
	}

	private static void saveUserProperties() {
		File file = getFile();
		try (OutputStream out = new FileOutputStream(file)) {
			getProperties().store(out, null);
		} catch (IOException e) {
			logger.log(Level.WARNING, "Cannot write " + file + ": " + e.getMessage());
		}
	}

	/**
	 * @return the value, or null when it is not set
	 */
	public static String getUserProperty(String key) {
		return getProperties().getProperty(key);
	}

	public static void setUserProperty(String key, String value) {
		getProperties().setProperty(key, value);
		saveUserProperties();
	}

	/**
	 * @return the value, or def when it is not set
	 */
	public static String getString(String key, String def) {
		return getProperties().getProperty(key, def);
	}

	/**
	 * @return the value, or def when it is not set or not a number
	 */
	public static int getInteger(String key, int def) {
		try {
			return Integer.parseInt(getProperties().getProperty(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void setInteger(String key, int value) {
		setUserProperty(key, Integer.toString(value));
	}

	/**
	 * The locale setting of the older properties file. This version keeps no such file, so the
	 * result is always null.
	 */
	public static String getLocaleProperty(String key) {
		return null;
	}

	/**
	 * @return the user properties as the upgrade library reads and stores its settings
	 */
	public static PropertiesHandler getWebUpgradePropertiesHandler() {
		return new PropertiesHandler() {
			public String getProperty(String key) {
				return getUserProperty(key);
			}

			public void setProperty(String key, String value) {
				setUserProperty(key, value);
			}
		};
	}
}
