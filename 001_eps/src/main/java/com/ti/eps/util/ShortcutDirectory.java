package com.ti.eps.util;

import java.io.File;

/**
 * A Windows shortcut (.lnk) file whose target is a folder; it counts as a folder itself.
 */
public class ShortcutDirectory extends File 
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param path the path of the shortcut file itself
	 */
	public ShortcutDirectory(String path)
	{
		super(path);
	}

	public boolean isDirectory()
	{
		return true;
	}
}
