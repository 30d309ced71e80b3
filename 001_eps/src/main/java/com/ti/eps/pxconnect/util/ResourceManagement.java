/*
 * Holds the application's localised resource bundle and helpers built on it. getRes rebuilds the
 * bundle when the default locale changes. getString and getFormattedString read keys through
 * getRes, and getIcon turns a key's value into an image loaded from the classpath.
 */
package com.ti.eps.pxconnect.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.ImageIcon;

public class ResourceManagement 
{
	private static final String APP_NAME = "pxconnect";
	public static final String RESOURCE_PATH = "/resources/";
	public static final String IMAGE_PATH = RESOURCE_PATH + "images/";
	protected static TIAppResources s_resources = null;

	public static final int hardware_version_length = 4;
	public static final int software_version_length = 4;
	public static final int os_version_length = 4;
	public static final int serial_num_length = 8;
	public static final int device_name_length = 8;

	static
	{
	    ResourceManagement.s_resources = new TIAppResources(ResourceManagement.getAPP_NAME(), Locale.getDefault());
	}
		
	private ResourceManagement()
	{
	}
	
	public static TIAppResources getRes()
	{
	    // Compares Locale references, so a new bundle is built whenever Locale.getDefault()
	    // returns a different instance, even one that is equal.
	    if ( ResourceManagement.s_resources == null || ResourceManagement.s_resources.getLocale() != Locale.getDefault() )
	        ResourceManagement.s_resources = new TIAppResources(ResourceManagement.getAPP_NAME(), Locale.getDefault());
	    return ResourceManagement.s_resources;
	}
	
    public static String getFormattedString(final String messageProperty, final Object[] parms, boolean truncate)
    {
        // Truncate the string if it is too big for the display, but only if allowed
        for (int i = 0; i < parms.length; i++)
        {
            if (parms[i] instanceof String) 
            {
                String string = (String)parms[i];
                // Only String arguments longer than 45 characters are cut, and the caller's array
                // is changed in place. For example, a 50-character name becomes its first 45
                // characters plus "...", 48 characters in all.
                if ((string.length() > 45) && truncate)
                {
                    parms[i] = string.substring(0, 45) + "...";
                }
            }
        }
        
        return MessageFormat.format(ResourceManagement.getRes().getString(messageProperty), parms);
    }

	public static String getFormattedString(final String messageProperty, final Object[] parms)
	{
	    // Truncation is on by default.
	    return getFormattedString(messageProperty, parms, true);
	}
	
	public static String getString( String key )
	{
	    return getRes().getString(key);
	}
	
    public static String getAPP_NAME()
    {
        return APP_NAME;
    }
    
    public static ImageIcon getIcon(String name){
    	String value = getString(name);
    	ImageIcon icon = null;
    	URL imgURL = null;
    	try{
    	// The key's value is used as a classpath resource path. When no resource is found, the
    	// method returns null.
    	imgURL = ResourceManagement.class.getResource(value);
    	}catch(Exception e){
    		//Unable to find the url for image path
    	}
    	if(null != imgURL) icon = new ImageIcon(imgURL);
    	return icon;
    }
}
