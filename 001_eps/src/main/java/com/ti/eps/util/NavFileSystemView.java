package com.ti.eps.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * The system's file system view, with a type description for every file even where the system
 * gives none.
 */
public class NavFileSystemView extends FileSystemView 
{
	private FileSystemView mSystemView = FileSystemView.getFileSystemView();

	/**
	 * @return the look and feel's icon for folders
	 */
	public static Icon getDefaultDirectoryIcon()
	{
		return UIManager.getIcon("FileView.directoryIcon");
	}

	/**
	 * @return the look and feel's icon for files
	 */
	public static Icon getDefaultFileIcon()
	{
		return UIManager.getIcon("FileView.fileIcon");
	}

	/**
	 * The system's description, or else "Folder", "File", or the extension's name such as
	 * "TNS File".
	 */
	public String getSystemTypeDescription(File f)
	{
		String description = mSystemView.getSystemTypeDescription(f);
		if (null == description)
		{
			String name = f.getName();
			int dotIndex = name.lastIndexOf('.');
			if (f.isDirectory())
				description = ResourceManagement.getString("FileType.Folder");
			else if (dotIndex > 0 && dotIndex < name.length() - 1)
				description = ResourceManagement.getFormattedString("FileType.Extension", 
						new Object[] { name.substring(dotIndex + 1).toUpperCase() });
			else
				description = ResourceManagement.getString("FileType.File");
		}
		return description;
	}

	/**
	 * The system's name, but none for a root named by the separator ("/"): the explorer joins the
	 * display names of a folder's parents with "/" to find the folder again.
	 */
	public String getSystemDisplayName(File f)
	{
		String name = mSystemView.getSystemDisplayName(f);
		return File.separator.equals(name) ? "" : name;
	}

	public File[] getFiles(File dir, boolean useFileHiding)
	{
		return mSystemView.getFiles(dir, useFileHiding);
	}

	public File[] getRoots()
	{
		return mSystemView.getRoots();
	}

	public File createNewFolder(File containingDir) throws IOException
	{
		return mSystemView.createNewFolder(containingDir);
	}
}
