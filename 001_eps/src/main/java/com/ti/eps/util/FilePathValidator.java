package com.ti.eps.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;

/**
 * Checks a path against Windows or Mac naming rules, chosen by the platform at call time.
 */
public class FilePathValidator 
{
	private File file;
	
	// Windows rules checked here:
	//	* Names don't contain any of the following characters: / : * ? " < > |
	//	* Names aren't one of the reserved keywords LPT1-LPT9, COM1-COM9, CON, PRN, AUX, NUL (with or without extension)
	//	* Paths and names are shorter than 255 characters
	private static String WIN_INVALID_FILENAME_CHARS_REGEXP = ".*[?\"/\\<>*|:]+.*";
	/**
	 * Limits are exclusive: a 255-character path fails on Windows and 254 passes.
	 */
	private static int MAX_WINDOWS_PATH_LENGTH = 255;
	private static int MAX_WINDOWS_FILE_NAME_LENGTH = 255;
	 /**
	  * Matched without case and with the last extension removed, so "COM1.txt" is rejected.
	  */
	 private static String WINDOWS_INVALID_NAMES[] = { "lpt1", "lpt2", "lpt3", "lpt4","lpt5", "lpt6", "lpt7", "lpt8","lpt9", "com1", "com2", "com3","com4", "com5", "com6", "com7","com8", "com9", "con", "prn", "aux", "nul" };
	 
	// Mac rules checked here:
	//	* Names don't contain the following character: :
	//	* Names are shorter than 255 characters, paths shorter than 1024
	private static String MAC_INVALID_FILENAME_CHARS_REGEXP = ".*[:]+.*";
	private static int MAX_MAC_PATH_LENGTH = 1024;
	private static int MAX_MAC_FILE_NAME_LENGTH = 255;
	
	public FilePathValidator(File file)
	{
		this.file = file;
	}
	/**
	 * A null file is invalid. Otherwise the name rules are checked first, then path length.
	 */
	public boolean isValid()
	{	
		if(file == null)
			return false;
		
		// check for valid file or folder name
		if(!isNameValid() || !isFileNameLengthValid())
		{
			return false;
		}
		
		// check path length
		if(!isPathLengthValid())
		{
			return false;
		}
		
		return true;
	}
	
	public boolean isPathLengthValid()
	{
		if(file == null)
			return false;
		
		String path = file.getPath();
		
		int maxLen;
		
		if(PlatformManagement.isMac())
			maxLen = this.MAX_MAC_PATH_LENGTH;
		else
			maxLen = MAX_WINDOWS_PATH_LENGTH;
		
		// Strict comparison: on Mac, a 1023-character path passes and a 1024-character one fails.
		if(path.length() < maxLen)
			return true;
		
		return false;
	}
	
	public boolean isFileNameLengthValid()
	{
		if(file == null)
			return false;
		
		String name = file.getName();
		
		int maxLen;
		
		if(PlatformManagement.isMac())
			maxLen = this.MAX_MAC_FILE_NAME_LENGTH;
		else
			maxLen = MAX_WINDOWS_FILE_NAME_LENGTH;
		
		if(name.length() < maxLen)
			return true;
		
		return false;
	}
	
	public boolean isNameValid()
	{
		// check for invalid characters
		if(containsIllegalCharacters() )
			return false;
		
		// check for illegal names
		if(isIllegalName())
			return false;
		
		return true;
	}
	
	/**
	 * Null counts as having no illegal characters. Each path component is tested on its own.
	 */
	public boolean containsIllegalCharacters()
	{
		if(file == null)
			return false;
		
		String path = file.getPath();
		
		// strip off chars before first separator ...so we don't search root drive (i.e. "C:\")
		int firstSeparatorIndex = path.indexOf(File.separator);
		// If there is no separator, indexOf gives -1 and the whole path is kept. For "C:\d\a?b"
		// this leaves "d\a?b", which splits into "d" and "a?b".
		path = path.substring(firstSeparatorIndex+1);
		String []pathDirs = path.split("\\"+File.separator+"");
		
		String invalidCharsRegExp;
		
		if(PlatformManagement.isMac())
			invalidCharsRegExp = this.MAC_INVALID_FILENAME_CHARS_REGEXP;
		else
			invalidCharsRegExp = this.WIN_INVALID_FILENAME_CHARS_REGEXP;
		
		// check each directory separately for forbidden chars
		boolean isInvalid = false;
		
		// Scans from the last component backwards and stops at the first match.
		for(int j = pathDirs.length-1; !isInvalid && j >= 0; j--)
		{
			if(pathDirs[j].matches(invalidCharsRegExp))
				isInvalid = true;
		}
		
		return isInvalid;
	}

	public boolean isIllegalName()
	{
		if(file == null)
			return false;
		
		String name = file.getName();
		
		// a empty string is not a valid name
		if(name.equals(""))
		{
			return true;
		}
		
		if(PlatformManagement.isMac())
			return false;
		
		// strip off potential extension so we can compare with WINDOWS_INVALID_NAMES
		int i = name.lastIndexOf('.');

		// i > 0 leaves dot-leading names like ".com1" whole. Only the text after the last dot is
		// removed, so "lpt1.a.b" becomes "lpt1.a".
		if(i > 0 && i < name.length())
			name = name.substring(0,i);
		
		// check name against WINDOWS_INVALID_NAMES
		for (int j=0;j<WINDOWS_INVALID_NAMES.length; j++)
		{
			if( name.equalsIgnoreCase( WINDOWS_INVALID_NAMES[j] ) )
				return true;
		}
		
		return false;
	}
}
