package com.ti.eps.util;

import java.io.File;

/**
 * File helpers for the computer's file system.
 */
public class FileUtility 
{
	/**
	 * Deletes the given files and folders with everything inside them.
	 * 
	 * @return true only if everything was deleted
	 */
	public static boolean recursiveDelete(File[] files)
	{
		boolean deleted = true;
		for (int i = 0; i < files.length; i++)
		{
			File[] children = files[i].listFiles();
			if (null != children)
			{
				deleted &= recursiveDelete(children);
			}
			deleted &= files[i].delete();
		}
		return deleted;
	}
}
