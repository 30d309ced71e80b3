package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.util.JarExtractor;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SupportedFileTypes {
	/**
	 * Extension lists hold one or more ';'-separated extensions, each with its leading dot, e.g.
	 * ".tns;.tnsx".
	 */
	public static String docExt = ".tns";
	public static String osExt = ".tnc";
	static String osImgExt = ".img";
	static String osManStr = "manifest_img";

	public static  String backupExt = ".tnb";
	
	public static void setOSExt(String validOSExtensions) {
		osExt = validOSExtensions;
	}
	
	public static void setDocExt(String validDocExtensions) {
		docExt = validDocExtensions;
	}
	
	public static String getDocExt() {
		return docExt;
	}
	
	public static String getOSExt() {
		return osExt;
	}
	
	/**
	 * This method results if we can transfer this file based on the file name. it
	 * doesn't check the content of the file. The file should match one of the
	 * supported document extensions.
	 *  
	 * @param filename
	 * 			- The file name
	 *  
	 * @return true - if the file is a supported document type
	 * 		   false - if it is not supported.
	 */
	static boolean isFileTypeTransferable(String filename) {
		return isDocumentFileType(filename);
	}
	
	/**
	 * @param fileName  -    The file name
	 * @return True	-		Indicates the file is an OS 
	 * 			False -		Indicates the file is not an OS	  
	 */
	public static boolean isOSType(String fileName) {
		// Matching ignores case: "a.TNC" matches ".tnc".
		String[] deviceSupportedExtensions = getOSExt().split(";");
		
		boolean isOSExtensionSupported = false;
		int i;
		for (i = 0; i < deviceSupportedExtensions.length; i++)
		{
			if (getFileExtension(fileName).equalsIgnoreCase(deviceSupportedExtensions[i]))
			{
				isOSExtensionSupported = true;
				break;
			}
		}
		
		return isOSExtensionSupported;
	}
	
	
	/**
	 * @param fileName  -    The file name
	 * @return True	-		Indicates the file is an user document 
	 * 			False -		Indicates the file is not an user document	  
	 */
	public static boolean isDocumentFileType(String fileName)
	{		
		// Matching ignores case: "Notes.TNS" matches ".tns".
		String[] deviceSupportedExtensions = getDocExt().split(";");

		
		boolean isExtensionSupported = false;
		int i = 0;

		for (i= 0; i < deviceSupportedExtensions.length; i++)
		{
			if (getFileExtension(fileName).equalsIgnoreCase(deviceSupportedExtensions[i]))
			{
				isExtensionSupported = true;
				break; 
			}
		}
		
		return isExtensionSupported;
	}
	
	public static boolean isBackupFileType(String fileName)
	{
		boolean result = false;
		String extension = getFileExtension(fileName); 
		// Unlike the OS and document checks, this comparison is case-sensitive.
		if (extension.equals(backupExt))
			result = true;
		
		return result;
	}
	
	public static boolean isOSIMGType(String fileName)
	{
		boolean result = false;
		String extension = getFileExtension(fileName); 
		// This comparison is case-sensitive.
		if (extension.equals(osImgExt))
			result = true;
		
		return result;
	}
	
	public static boolean isOSMANType(String fileName) {
		boolean result = false;
		String ext = getFileExtension(fileName);
		// Only a name without an extension can be a manifest. The name is lower-cased before
		// comparing, so "MANIFEST_IMG" matches.
		if ((ext==null) || (ext.length()==0)) {
			// if no extension, then compare the os manifest file names
			String name = fileName.toLowerCase();
			if (name.equals(osManStr))
				result = true;
		}

		return result;
	}
	
	/**
	 * @param fileName - 	The file name with the file extension
	 * @return	File name extension 
	 */
	
	public static String getFileExtension(String fileName)
	{
		String str = "";
		// Returns the text from the last dot, dot included, e.g. "a.b.tns" gives ".tns". sep > 0
		// means a name whose only dot is the first character, such as ".tns", has no extension and
		// returns "".
		int sep = fileName.lastIndexOf('.');
		if (sep > 0)
		{
			str = fileName.substring(sep);
		}
		return str;
	}
	
	/**
	 * @param fileName - 	The file name with the file extension
	 * @return	File name without extension 
	 */
	public static String getFileNameNoExt(String fileName) {
		String str = null;
		int index = fileName.lastIndexOf('.');
		// Same rule as getFileExtension: "a.b.tns" gives "a.b", and ".tns" is returned unchanged.
		if (index > 0) {
			str = fileName.substring(0, index);
		} else {
			str = fileName;
		}

		return str;
	}
	
	 /**
	  * True only if the file opens as a zip and every non-directory entry has a document
	  * extension. A zip with no file entries qualifies. Any IOException makes it unqualified.
	  */
	 public static boolean isQualifiedBackupFile(File f) {
		boolean f_qualified = true;
	    try {
            //check if it is a legal zip file
	    	ZipFile   zip = JarExtractor.constructZipFileObj(f);
            //check if all the files inside the zip file are document files
                     
            Enumeration e = zip.entries();
            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();

                if (obj instanceof ZipEntry)
                {
                    ZipEntry entry = (ZipEntry) obj; 
                    // Directory entries are ignored, so folders inside the archive never
                    // disqualify it.
                    if (!entry.isDirectory())
                    {
                        String path = entry.getName();
                        if (isDocumentFileType(path))
                        {
                            //valid document.                    
                        }
                        else 
                        {
                            f_qualified = false;
                            break; 
                        }
                    }
                }
            }
            zip.close();

         } catch (IOException e) {
        	 f_qualified = false;
         }
         
         return f_qualified;
	 }
}
