package com.ti.eps.pxconnect.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's strings for one locale, read from the bundle resources/&lt;appName&gt;.
 */
public class TIAppResources {
	private Locale mLocale;
	private ResourceBundle mBundle;

	public TIAppResources(String appName, Locale locale) {
		mLocale = locale;
		mBundle = ResourceBundle.getBundle("resources." + appName, locale);
	}

	/**
	 * @return the very Locale object given to the constructor
	 */
	public Locale getLocale() {
		return mLocale;
	}

	/**
	 * @return the string for the key, or the key itself when the bundle has no such key
	 */
	public String getString(String key) {
		try {
			return mBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
