package com.ti.et.utils.upgrade.util;

/**
 * Web links read from the links bundle.
 */
public class LinksConstants {

	public static final String TI_EDUCATION_HOME = ResourceManagement.getLink("education.home");

	private LinksConstants() {
	}
}
