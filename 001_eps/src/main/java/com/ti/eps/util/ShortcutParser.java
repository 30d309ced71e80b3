package com.ti.eps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the target of a Windows shortcut (.lnk) file: the shell link header's flags and the local
 * path in its link information. A file that can't be read as such a link is simply not a link.
 */
public class ShortcutParser 
{
	private static final int MAX_LINK_SIZE = 64 * 1024;
	private static final int HAS_LINK_TARGET_ID_LIST = 0x01;
	private static final int HAS_LINK_INFO = 0x02;
	private static final int FILE_ATTRIBUTE_DIRECTORY = 0x10;
	private static final int VOLUME_ID_AND_LOCAL_BASE_PATH = 0x01;

	private boolean mIsLink = false;
	private boolean mIsDirectory = false;
	private String mFullPath = null;

	public ShortcutParser(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			byte[] link = in.readNBytes(MAX_LINK_SIZE);
			// The header is 0x4C bytes long and starts with its own size.
			if (link.length < 0x4C || readInt(link, 0) != 0x4C)
				return;
			int flags = readInt(link, 0x14);
			int attributes = readInt(link, 0x18);
			int pos = 0x4C;
			if ((flags & HAS_LINK_TARGET_ID_LIST) != 0)
				pos += 2 + readShort(link, pos);
			if ((flags & HAS_LINK_INFO) == 0)
				return;
			int infoFlags = readInt(link, pos + 8);
			if ((infoFlags & VOLUME_ID_AND_LOCAL_BASE_PATH) == 0)
				return;
			String basePath = readString(link, pos + readInt(link, pos + 16));
			String suffix = readString(link, pos + readInt(link, pos + 24));
			mFullPath = basePath + suffix;
			mIsDirectory = (attributes & FILE_ATTRIBUTE_DIRECTORY) != 0;
			mIsLink = true;
		}
		catch (Exception e)
		{
			// Not a readable link
			mIsLink = false;
		}
	}

	/**
	 * @return true if the file is a shortcut with a local target path
	 */
	public boolean isLink()
	{
		return mIsLink;
	}

	/**
	 * @return true if the shortcut's target is a folder
	 */
	public boolean isDirectory()
	{
		return mIsDirectory;
	}

	/**
	 * @return the target's full path
	 */
	public String getFullPath()
	{
		return mFullPath;
	}

	private static int readInt(byte[] b, int pos)
	{
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
	}

	private static int readShort(byte[] b, int pos)
	{
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8;
	}

	// A zero-terminated string in the system code page
	private static String readString(byte[] b, int pos)
	{
		int end = pos;
		while (b[end] != 0)
			end++;
		return new String(b, pos, end - pos);
	}
}
