package com.ti.et.utils.upgrade.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Static access to the "upgrade" text bundle and the "links" bundle for the default locale. Both
 * are loaded when the class is initialized.
 */
public class ResourceManagement {

	private static final String COMPONENT_RESOURCE_NAME = "upgrade";

	public static final String RESOURCE_PATH = "/res/";
	public static final String IMAGE_PATH = RESOURCE_PATH + "images/";

	private static ResourceBundle instance = null;
	private static ResourceBundle linksInstance = null;

	/**
	 * With the system property isUnitTesting set to any value, getString prefixes every key. For
	 * example, "title" is looked up as "unitTesttitle".
	 */
	private static final String PREFIX = isUnitTestInstance() ? "unitTest" : "";

	private static final String LINKS_RESOURCE_NAME = "links";

	private static final String LINKS_RESOURCE_PATH = "links";

	static {
		loadResources();
		loadLinksResources();
	}

	private static ResourceBundle loadResources() {
		// Reuses the cached bundle unless none is loaded or its locale is not the current default.
		if (instance == null || instance.getLocale() != Locale.getDefault())
			instance = ResourceBundle.getBundle(COMPONENT_RESOURCE_NAME, Locale.getDefault());
		return instance;
	}

	private static ResourceBundle loadLinksResources() {
		if (linksInstance == null || linksInstance.getLocale() != Locale.getDefault())
			// at runtime the bundle will be under a folder which is similar to packaging
			linksInstance = ResourceBundle.getBundle(LINKS_RESOURCE_PATH + '.' + LINKS_RESOURCE_NAME, Locale.getDefault(),
					ResourceManagement.class.getClassLoader());
		return linksInstance;
	}

	
	/**
	 * Use this method for getting the mnemonic for a button or a menu item defined in the properties file
	 * 
	 * @param key
	 * @return the character code of the mnemonic (the first character in the label), or 0 if the key is not found
	 */
	public static int lookupMnemonic(String key) {
		String msg = getString(key);
		int value = 0;
		if (null != msg && !msg.isEmpty()) {
			// Returns the first character of the trimmed label as a char code. For example, "Save"
			// gives 'S' (83).
			value = msg.charAt(0);
		}
		return value;
	}

	/**
	 * Get the formatted (as with MessageFormat but 'escape' is replaced with double escape to allow for java.text.MessageFormat
	 * 
	 * @param key
	 * 
	 * @param args
	 * 
	 * @return String the formatted message
	 */
	public static String formatMessage(String key, Object... args) {

		String value = getString(key);
		// a key missing from the bundle is shown as the key itself
		if (null == value)
			value = key;
		// allow for disabling the java.text.MessageFormat escape character by automatically replacing it to '' (escape and then the character)
		value = value.replaceAll("'", "''");
		// Add restriction to html
		return "<html>" + MessageFormat.format(value, args) + "</html>";
	}

	/**
	 * Look up a text resource and wrap it in a single pair of html tags, removing any html tags it already contains.
	 * 
	 * @param key
	 *            the resource key
	 * @return literal String for display to the component, represented by the key, or null if the key is not found
	 */
	public static String getHtmlLabel(String key) {
		String label = null;
		key = getString(key);
		if (null != key) {
			// Matching is case-insensitive, so "<HTML>Hi</html>" becomes "<html>Hi</html>" with
			// exactly one outer pair.
			label = Pattern.compile("<html>", Pattern.CASE_INSENSITIVE).matcher(key).replaceAll("");
			label = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE).matcher(label).replaceAll("");
			label = "<html>" + label + "</html>";
		}
		return label;
	}

	/**
	 * Look up an application text resource, prefixed when running unit tests.
	 * 
	 * @param key
	 *            the resource key
	 * @return String null if the key is not found.
	 */
	public static String getString(String key) {
		String value = null;
		try {
			// Any lookup failure gives null instead of an exception. Found values are trimmed.
			value = instance.getString(PREFIX + key).trim();
		} catch (Exception e) {
		}
		return value;
	}

	private static boolean isUnitTestInstance() {
		return System.getProperty("isUnitTesting") != null;
	}

	/**
	 * Get the Image from the "/images/" resource location on the classpath.
	 * 
	 * @param name
	 *            the image name (with the suffix)
	 * @return ImageIcon object which contains the image, or null if it is not found
	 */
	public static ImageIcon getIcon(String name) {
		// Looks in /images/ at the classpath root and returns null when the file is absent.
		URL imgURL = ResourceManagement.class.getResource("/images/" + name);
		ImageIcon icon = null;
		if (null != imgURL) {
			icon = new ImageIcon(imgURL);
		}
		return icon;
	}

	/**
	 * Reference a (string) link to be used.
	 * 
	 * @param key
	 * @return link value or null if the key was not found.
	 */
	public static String getLink(String key) {
		String value = null;
		try {
			// A missing key or bundle gives null, so callers can fall back to defaults.
			value = linksInstance.getString(key).trim();
		} catch (Exception e) {
			// do nothing: allow for default values.
		}
		return value;
	}

}
