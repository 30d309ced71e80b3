package com.ti.et.utils.upgrade.util;

/**
 * Reads and stores the library's user settings in the properties of the program that uses it.
 */
public interface PropertiesHandler {

	/**
	 * @param key the property's name
	 * @return the property's value, or null when it is not set
	 */
	String getProperty(String key);

	/**
	 * Stores a property.
	 * @param key the property's name
	 * @param value its new value
	 */
	void setProperty(String key, String value);
}
