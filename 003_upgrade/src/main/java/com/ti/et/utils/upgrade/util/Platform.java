package com.ti.et.utils.upgrade.util;

/**
 * Platforms a desktop software runs on. The name is sent to the website.
 */
public enum Platform {

	WIN, MAC

}
