/*
 * Reports whether automatic upgrades are on; both a user setting and an administrator setting must
 * allow them. The user setting goes through a shared PropertiesHandler. Until setPropertiesHandler
 * supplies one, the user setting is neither stored nor read, so it counts as enabled. The
 * administrator setting comes from upgrade.properties in a preferences folder, found by walking
 * upward from the jar location fixed at class load, and is cached in the singleton once loaded.
 */
package com.ti.et.utils.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

public class PreferencesManager {

	private static PreferencesManager instance;

	// Administrator preferences properties, loaded from the preferences folder
	private Properties adminProperties;

	public static final String AUTO_KEY = "autoUpgradeEnabled";
	private static final String adminfileName = "upgrade.properties";
	private static final String ADMIN_AUTO_KEY ="admin.upgrade.enable";
	private static final String adminPreferencesFolder ="preferences";

	private static String jarPath;
	/**
	 * Shared by every caller of the singleton; null until setPropertiesHandler supplies one.
	 */
	private static PropertiesHandler properties;

	static {
		Class<PreferencesManager> appClass = PreferencesManager.class;
        ProtectionDomain pDomain = appClass.getProtectionDomain();
        CodeSource codeSource = pDomain.getCodeSource();
        URL libURL = codeSource.getLocation();
        File jarFile = null;
    	try {
			jarFile = new File(libURL.toURI().getPath());
		} catch (URISyntaxException uriExcept) {
			System.err.println(uriExcept);
		}
		if (null != jarFile) {
			// For a jar at /opt/app/lib/x.jar this is /opt/app/lib; an unparsable location leaves
			// it empty.
			jarPath = jarFile.getParentFile().getPath();
		} else {
			jarPath = "";
		}
	}

	public static PreferencesManager getInstance() {
		if (null == instance) {
			instance = new PreferencesManager();
		}
		return instance;
	}

	private PreferencesManager() {
		// Singleton, private constructor prevents outside construction.
	}

	private void setProperty(String key, String value) {
		if (null != properties) {
			properties.setProperty(key, value);
		}
	}

	public void setAutoUpgradeEnabled(boolean flag) {
		setProperty(AUTO_KEY, flag ? "1" : "0");
	}

	public boolean isAutoUpgradeEnabled() {
		boolean isAutoUpgradeEnabled = true;
		boolean isAdminAutoUpgradeEnabled = isAdminAutoUpgradeEnabled();
		String value = null;

		if (null != properties) {
			value = properties.getProperty(AUTO_KEY);
		}
		// A missing value writes the default "1" back when a handler exists and counts as enabled;
		// any value except "0" also counts as enabled.
		if (null == value) {
			setAutoUpgradeEnabled(true);
		} else {
			if (value.equals("0")) {
				isAutoUpgradeEnabled = false;
			}
		}
		return isAdminAutoUpgradeEnabled && isAutoUpgradeEnabled;
	}

	public boolean isAdminAutoUpgradeEnabled() {
		boolean isAdminAutoUpgradeEnabled = true;
		// given the jar path, search upwards until the admin preferences file is found.
		if (null == adminProperties) {
			// The search starts one level above jarPath: with jarPath /opt/app/lib it tries
			// /opt/app/preferences, then /opt/preferences, then /preferences; an empty jarPath has
			// no parent, so no search runs.
			File workingDir = new File(jarPath).getParentFile();
			File adminPreferencesFolder = new File(workingDir, PreferencesManager.adminPreferencesFolder);
			while (null != workingDir) {
				adminPreferencesFolder = new File(workingDir, PreferencesManager.adminPreferencesFolder);

				if (adminPreferencesFolder.exists()) {
					File adminPreferences = new File(adminPreferencesFolder, adminfileName);
					if (adminPreferences.exists()) {
						FileInputStream in = null;
						try {
							in = new FileInputStream(adminPreferences);
							this.adminProperties = new Properties();
							adminProperties.load(in);
						} catch (IOException ex) {
							System.err.println(ex);
						} finally {
							try {
								if (null != in) {
									in.close();
								}
							} catch (IOException e) {
								System.err.println(e);
							}
							// The first upgrade.properties found ends the search even if reading
							// it fails; if it could not be opened, adminProperties stays null and
							// the next call searches again.
							workingDir = null;
						}
					} else {
						workingDir = workingDir.getParentFile();
					}
				} else {
					workingDir = workingDir.getParentFile();
				}
			}
		}

		// Only the value "0" disables; a missing file or key leaves upgrades enabled by the
		// administrator.
		if (null != adminProperties) {
			String value = adminProperties.getProperty(ADMIN_AUTO_KEY);
			if (null != value) {
				if (value.equals("0")) {
					isAdminAutoUpgradeEnabled = false;
				}
			}
		}
		return isAdminAutoUpgradeEnabled;
	}
	/**
	 * Allows this singleton to use the properties handler.
	 * If not set, any property specifications are ignored and the default is returned.
	 * @param properties
	 */
	public static void setPropertiesHandler(PropertiesHandler properties) {
		PreferencesManager.properties = properties;
	}
	
	
}
