/*
 * Resolves per-user folders and opens files on macOS and on other platforms. On macOS the
 * preferences, documents and application support folders come from FileManager.findFolder, using
 * four-character folder codes packed into ints, with home-relative paths as a fallback. On other
 * platforms they come from system properties and FileSystemView. The application folders add names
 * read from ResourceManagement to these bases, always end with a separator, and are created with
 * mkdirs when missing.
 */
package com.ti.eps.pxconnect.util;

import com.apple.eio.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * This class facilitates platform-specific capabilities
 * (folder lookup and file opening) on Windows and Mac OS X
 */

public class PlatformManagement {
	
	/**
	 * Each folder code is packed from its four-character string by getIntFromMacOsType when the
	 * class is initialised.
	 */
	private static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");	
	private static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");
	private static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup");
	private static final short ksMacDomainUser = PlatformManagement.kUserDomain;
	private static final String ksHomeFolderPath = System.getProperty("user.home");

	/**
	 * Computed once when the class loads. The folder getters test this flag, while getTempFolder
	 * and open call isMac each time.
	 */
	public static final boolean ksMacPlatform = isMac();

	public static final short kSystemDomain = (short) 0x8002;
	public static final short kLocalDomain = (short) 0x8003;
	public static final short kNetworkDomain = (short) 0x8004;
	public static final short kUserDomain = (short) 0x8005;
	public static final short kClassicDomain = (short) 0x8006;
	
	// Determine if this is Mac	
	public static boolean isMac() {
        String os = null;
        boolean isMac = false;
        try {
        	os = System.getProperty("os.name");
        	// Any name starting with "Mac OS" counts as Mac. An exception, such as a missing
        	// property, leaves the result false.
        	if (os.startsWith("Mac OS")) {
        		isMac = true;
        	}
        } catch (Exception e) {
        	
        }
        return isMac;
    }
	
	// Determine if this is Intel		
	public static boolean isIntel() {
        String arch = null;
        boolean isIntel = false;
        try {
        	arch = System.getProperty("os.arch");
        	// Plain substring tests, so "x86_64" also counts as Intel, but a name such as "amd64"
        	// does not.
        	if (arch.contains("i386") || arch.contains("x86")) {
        		isIntel = true;
        	}
        } catch (Exception e) {
        	
        }
        return isIntel;
    }

	public static void main(String[] args) {
		System.out.println(ksMacPlatform?"It's a MAC":"It's a PC");
	}

	public static String getPreferencesFolder() {
		String prefsFolder = null;
		if (ksMacPlatform) {
			try {
				// The true argument lets findFolder create the folder. If it throws
				// FileNotFoundException, a path under the home folder is used instead.
				prefsFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeUserPreferences, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				prefsFolder = ksHomeFolderPath + "/Library/Preferences";
			}
		}
		else {
			// On other platforms the user.appdata.path property is used when it is set; otherwise
			// the path is built under the home folder.
			prefsFolder = System.getProperty("user.appdata.path");
			if (null == prefsFolder) {
				prefsFolder = ksHomeFolderPath + "\\Application Data";
			}
		}
		return prefsFolder;
	}
	
	public static File getTempFolder() {
	    File temp = null;
	    try{
		String tempPath;
		if ( isMac() ) 	tempPath = System.getProperty("java.io.tmpdir");
		else 			tempPath = System.getProperty("java.io.tmpdir");
	    // Adds a separator only when tmpdir does not already end with one, so "/tmp/" and "/tmp"
	    // both lead to "/tmp/<fixed name>/<StartDirPreference>/".
	    if ( tempPath.lastIndexOf(File.separatorChar) == tempPath.length()-1 ) {
	    	tempPath += "Texas Instruments"+ File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
	    }else{
	    	tempPath += File.separatorChar +"Texas Instruments"+ File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
	    }
	    temp = new File(tempPath);	    
	    temp.mkdirs();
	    // Returns the folder only if it exists after mkdirs. It returns null when it does not, or
	    // when any step throws.
	    if(temp.exists())	return temp;
	    else				return null;
	    }catch(Exception exp){
	    	return null;
	    }
	}

	public static String getApplicationPreferencesFolder() {
		// The preferences base has no trailing separator, so one is added before the fixed folder
		// name and the localised application folder name.
		String pref_folder = getPreferencesFolder() +  File.separatorChar + "Texas Instruments" + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
		File f = new File(pref_folder);
		if ( ! f.exists() ) f.mkdirs();
		return pref_folder;
	}
	
	public static String getDocumentsFolder() {
		String docFolder= "";
		if (ksMacPlatform) {
			try {
				docFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeDocuments, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				docFolder = ksHomeFolderPath + "/Documents";
			}
		} else {
			// On platforms other than Mac the documents folder is the FileSystemView default
			// directory.
			File myDocuments = FileSystemView.getFileSystemView().getDefaultDirectory();
			docFolder = myDocuments.getAbsolutePath();
		}
		
		return docFolder;
	}
	
	private static void makeDir(String folder)
	{
		File f = new File(folder);
		if ( ! f.exists() ) f.mkdirs();
	}
	
	public static String getApplicationLogsFolder() {
		// The logs folder sits under the documents folder in a folder named by the Prompt.StartDir
		// resource.
		String folder = getDocumentsFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar + "Logs" + File.separatorChar;
		makeDir(folder);
		return folder;
	}
	
	public static String getApplicationDocumentsFolder() {
		String folder = getDocumentsFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
		makeDir(folder);
		return folder;
	}

	public static String getApplicationDocumentsBackupFolder() {
		String folder = getApplicationDocumentsFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartBackupsDir") + File.separatorChar;
		makeDir(folder);
		return folder;
	}
	
	public static String getApplicationDocumentsRestoreFolder() {
		String folder = getApplicationDocumentsFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartRestoreDir") + File.separatorChar;
		makeDir(folder);
		return folder;
	}
	
	public static String getApplicationDocumentsScreenCapturesFolder() {
		String folder = getApplicationDocumentsFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + File.separatorChar;
		makeDir(folder);
		return folder;
	}
	
	public static String getApplicationDocumentsDownloadsFolder() {
		// getApplicationDocumentsFolder already ends with a separator, so none is added before the
		// downloads folder name.
		String folder = getApplicationDocumentsFolder() + ResourceManagement.getRes().getString("Prompt.DownloadsDir") + File.separatorChar;
		makeDir(folder);
		return folder;
	}
	
	public static String getAppSupportFolder() {
		String appSupportFolder = "";
		if (ksMacPlatform) {
			try {
				appSupportFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeApplicationSupport, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Fallback used when findFolder cannot locate or create the folder.
				appSupportFolder = ksHomeFolderPath + "/Library/Application Support";
			}
		} else {
			// On platforms other than Mac the application support folder is the same as the
			// preferences folder.
			appSupportFolder = getPreferencesFolder();
		}
		
		return appSupportFolder;
	}

	/*
	 * 
	 * @return The path to the application's folder inside the app support folder, created if missing
	 */
	public static String getApplicationSupportFolder() {
		String folder = getAppSupportFolder() + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
		File f = new File(folder);
		if ( ! f.exists() ) f.mkdirs();
		return folder;
	}

    
    /** 
     * Takes a String and converts it to an integer using OSType conventions 
     * 
     * EXAMPLES
     * 
     * Converting a folder code to in integer
     * 
     * int folderTypeInt = PlatformManagement.getIntFromMacOsType("PREF");
     *
     * Parameters
     * @param typeStr A String in OSType format (e.g. "PREF", "DOTS", etc);
     */
    public static int getIntFromMacOsType(String typeStr) {
    	// Returns 0 for null or for any string that is not exactly four characters long.
    	if ((typeStr == null) ||(typeStr.length() != 4)) {
    		return 0;
    	}
    	int type = 0;
    	// Bytes come from the platform's default charset. Each one is masked to 0..255 and shifted
    	// so that the first character is the most significant byte; for example, "ABCD" gives
    	// 0x41424344.
    	byte[] bytes = typeStr.getBytes();
    	for (int i = 0; i < 4; i++) {
    		int t = bytes[i];
    		t = t & 0xFF;
    		t <<= (3-i)*8;
    		type |= t;
    	}
    	return type;
    }
    
	public static void open(File file) throws IOException
	{
		String path = file.getPath(); 

		// On other platforms the file goes to rundll32's ShellExec_RunDLL as one command string
		// with the path in quotes. On Mac the path goes to open as a separate argument. Neither
		// call waits for the launched process.
		if (!isMac())
			Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + path + "\"");
		else
			Runtime.getRuntime().exec(new String[] {"open", path});
	}
}
