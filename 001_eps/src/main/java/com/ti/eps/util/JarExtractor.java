package com.ti.eps.util;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for reading and writing zip files and for jar URL paths.
 */
public class JarExtractor {
	
	public JarExtractor() {
		
	}
	
	/**
	 * Any "!" anywhere in the string counts as a jar-embedded path.
	 */
	public static boolean URLisJarEmbeddedPath(String path) {
		
		// a path to a JAR directory looks like:  jar:file:/path/to/jar/file.jar!/directory
		return (path.indexOf("!") != -1);
		
	}
	
	protected static String URLFileProtocolString = "file:";
	
	/**
	 * Example: "file:/a%20b/x.jar!/dir" gives "/a b/x.jar". The first 5 characters are skipped
	 * whenever "file:" occurs, and only %20 is decoded.
	 */
	public static String getJarPathFromURL(String path) {
		
		int startIndex = 0;
		
		int endIndex = path.length();
		
		int indexOfFileColon = path.indexOf(URLFileProtocolString);
		
		if(indexOfFileColon != -1)
			startIndex = URLFileProtocolString.length();
		
		int indexOfBang = path.indexOf("!");
		
		if(indexOfBang != -1)
			endIndex = indexOfBang; 
		
		// change %20 back to spaces
		return path.substring(startIndex, endIndex).replaceAll("\\%20", " ");
		
	}
	
	@SuppressWarnings("unchecked")
	public static List extractZipFileToTempFolder(File fileZip, File tempFolder) throws IOException {
		
		// creates and returns new files to specified folder(s)
		 
		List filelist = new ArrayList();
		 
		// open zip file for reading
		ZipFile zip = constructZipFileObj(fileZip);
		
		Enumeration e = zip.entries();
		
		// read ZIP file input stream
		while ( e.hasMoreElements() )
		{
			Object obj = e.nextElement();
			
			if ( obj instanceof ZipEntry ) {
				ZipEntry entry = (ZipEntry) obj;
				
				// create a new file in the folder
				String path = entry.getName();
				
				// Open the file and output streams
			    InputStream is = zip.getInputStream(entry);
			    
			    String file_path = tempFolder.getAbsolutePath() + File.separator + path;
			    
			    // Checked before the output stream is opened, so an entry name containing ".."
			    // cannot create a file outside tempFolder.
			    File tempFile = requireInsideFolder(tempFolder, new File(file_path));
			    
			    tempFile.deleteOnExit();
			    
			    // A folder entry is made as a folder, and the folders above a file are made first.
			    if (entry.isDirectory()) {
			    	tempFile.mkdirs();
			    	is.close();
			    	continue;
			    }
			    tempFile.getParentFile().mkdirs();
			    
			    OutputStream os = new FileOutputStream(tempFile);
			    
			    copy(is, os); // copy from input to output stream
			    
			    os.close(); // release output stream
			    
			    filelist.add(tempFile);
			}
			
		}
		
		zip.close();
		
		return filelist;
		
	}
	
	/**
	 * Returns false on the first IOException. Entries already extracted stay on disk.
	 */
	public static boolean extractBackupFileToTempFolder(File fileZip, File tempFolder) {
		
		// creates and returns new files to specified folder(s)
		 
		boolean f_success = true;
		
		// open zip file for reading
		ZipFile zip = null;
		try {
		
			zip = constructZipFileObj(fileZip);
			
			Enumeration e = zip.entries();
			
			// read ZIP file input stream
			while ( e.hasMoreElements() )
			{
				Object obj = e.nextElement();
				
				if ( obj instanceof ZipEntry ) {
					// No separator is added, so the entry names written by CreateBackupZipFile
					// must start with a separator, e.g. "/dir1/file1".
					String file_path = tempFolder.getAbsolutePath();
					
					ZipEntry entry = (ZipEntry) obj;
					
					// create a new file in the folder
					String path = entry.getName();
					
					if(entry.isDirectory())
					{
						
						// A one-character directory entry is just the separator, meaning the
						// folder itself.
						if(path.length()==1)
							continue; // path is on root folder, skip...
						
						// Drops the trailing "/" that marks a directory entry.
						path = path.substring(0, path.length()-1);
						
						file_path = file_path + path;
						
						File tempFile = requireInsideFolder(tempFolder, new File(file_path));
						
						if(!tempFile.exists())
							tempFile.mkdirs();
					}
					else
					{

						// Open the file and output streams
					    InputStream is = zip.getInputStream(entry);
					    
					    file_path = file_path + path;
					    
					    File tempFile = requireInsideFolder(tempFolder, new File(file_path));
					    
					    // check to see if parent folder exists, if not create folder heirarchy...
					    File parentfolder = new File(tempFile.getParent());
					    
					    if(!parentfolder.exists())
					    	parentfolder.mkdirs();
					    
					    OutputStream os = new FileOutputStream(tempFile);
					    
					    copy(is, os); // copy from input to output stream
					    
					    os.close(); // release output stream
					}
				}
			}
			
		} catch(IOException io) {
			f_success = false;
		}

		if(zip != null) {
			try {
				zip.close();
			} catch(IOException io2) {
				
			}
		}
				
		return f_success;
		
	}
	
	/**
	 * Every matching entry is extracted and the last one is returned. Returns null if none matches
	 * or on an IOException.
	 */
	public static File getManifestInZipFile(File fileZip, File destFolder) {
		
		// extracts the contents of a manifest file and returns the resulting temp file
		 
		File manifest = null;
		
		// open zip file for reading
		ZipFile zip = null;
		try {

			zip = constructZipFileObj(fileZip);
			
			Enumeration e = zip.entries();
			
			// look for manifest entries in the ZIP
			while (e.hasMoreElements())
			{
				Object obj = e.nextElement();
				
				if ( obj instanceof ZipEntry ) 
				{
					ZipEntry entry = (ZipEntry) obj;
					
					if(SupportedFileTypes.isOSMANType(entry.getName()))
					{
						// Read input stream
					    InputStream is = zip.getInputStream(entry);
						
						// create a new file in the folder
						String path = entry.getName();

						// Open the file and output streams

					    String file_path = destFolder.getAbsolutePath() + File.separator + path;
					    
					    File tempFile = requireInsideFolder(destFolder, new File(file_path));
					    
					    // check to see if parent folder exists, if not create folder heirarchy...
					    File parentfolder = new File(tempFile.getParent());
					    
					    if(!parentfolder.exists())
					    	parentfolder.mkdirs();
					    
					    // write output stream
					    OutputStream os = new FileOutputStream(tempFile);
					    
					    copy(is, os); // copy from input to output stream
					    
					    os.close(); // release output stream	
					    
					    manifest = tempFile;
					}
				}
			}
		
		} catch(IOException io) {
			
		}
		
		if(zip != null) {
			try {
				zip.close();
			} catch(IOException io) {
				
			}
		}
		
		return manifest;
		
	}
	
	/**
	 * Returns 0 if the zip cannot be opened. An entry with unknown size reports -1, which is added
	 * as is.
	 */
	public static long getZipFileSize(File fileZip) {
		
		// reads the contents of the specified zip file object and returns
		// the total approximate size of the decompressed/uncompressed files it contains
		long size = 0;
		
		// open zip file for reading
		try {

			ZipFile zip = constructZipFileObj(fileZip);
			
			Enumeration e = zip.entries();
			
			// read ZIP file input stream
			while ( e.hasMoreElements() )
			{
				Object obj = e.nextElement();
				
				if ( obj instanceof ZipEntry ) {
					ZipEntry entry = (ZipEntry) obj;
					
					size += entry.getSize();
					
				}
			}
			
			zip.close();
		
		} catch(IOException io) {
			
		}
		
		return size;
		
	}
	
	// Ensures that a file built from a zip entry name lies within the given folder
	private static File requireInsideFolder(File folder, File target) throws IOException {
		// Canonical paths resolve ".." and links before the comparison.
		String base = folder.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The appended separator keeps "/tmp/ab" from matching base "/tmp/a".
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!targetPath.equals(base) && !targetPath.startsWith(basePrefix))
			throw new IOException("Zip entry is outside of the target folder: " + target.getPath());
		return target;
	}
	
	// Copy bytes from an InputStream to an OutputStream; both are closed when done, failed or not
	private static void copy(InputStream is, OutputStream os) throws IOException {
		
	    try {
	    	int read = 0;
	    	byte[] buffer = new byte[1024];
	    	while ((read = is.read(buffer)) != -1) {
	    	  os.write(buffer, 0, read);
	    	}
	    	
	    	os.flush(); // push any residual into output stream
	    } finally {
	    	os.close();
	    	is.close();
	    }
	    
	}
	
	// given an IPXFile array & output file destination parameter, produce a Zip (Jar) output file
	// the first source file is treated as the "target" ancestor for all included files, if given a root (parent) of "X",
	// then only the structure below that is zipped, ie. X/dir1/file1 -> dir1/file1
	//
	public static boolean CreateBackupZipFile(IPXFile[] sourcefiles, IPXFile dest) {
		
		boolean f_success = true;
		
		// create path for destfile if we have to
		String zipFileName = dest.getFullPath();
		
		File f = new File(zipFileName);
		
		// now make sure the parent folder exists
		File parent_folder = f.getParentFile();
		
		if(!parent_folder.exists())
			parent_folder.mkdirs();
		
		try{
			
		     ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
		     
		     // use default compression
		     out.setLevel(Deflater.DEFAULT_COMPRESSION);
		     
		     // Entry names are cut relative to sourcefiles[0]: with top "/X", "/X/dir1/file1"
		     // becomes "/dir1/file1", keeping the leading separator. A file that could not be added
		     // fails the backup.
		     f_success = RecursiveZipBackupFile(sourcefiles, out, sourcefiles[0].getFullPath());
	     
		     out.close();
		    
		}catch(FileNotFoundException fnfe){
			f_success = false;
			fnfe.printStackTrace();
		}catch(IOException ioe){
			f_success = false;
			ioe.printStackTrace();
		}
		
		
	     return f_success;
	}
	
	
	/**
	 * One buffer shared by every call to RecursiveZipBackupFile.
	 */
	private static byte[] buf = new byte[1024];
	
	private static boolean RecursiveZipBackupFile(IPXFile[] sourcefiles, ZipOutputStream out, String topLevelFolderPath){
		boolean f_success = true;
		
		String emptyname = "";
		
		if(out==null)
			return false;
		
		if(sourcefiles==null)
			return false;
		
		try{
		
			for (int i=0; i<sourcefiles.length; i++){
			    if(sourcefiles[i].isFolder()){
			        // get the name of the zip file entry
			    	String tempentryname = getBackupFileEntryName(sourcefiles[i].getFullPath(), topLevelFolderPath);
			    	
			    	// An empty name is the top-level folder itself, so no entry is written for it.
			    	if(!tempentryname.equals(emptyname))
			    	{
			    		String entryname = tempentryname + "/";
			    		out.putNextEntry(new ZipEntry(entryname)); 
			    	}
			    	
			        out.closeEntry();
			
			        // Recursively add the contents
			        if (!RecursiveZipBackupFile(sourcefiles[i].listFiles(), out, topLevelFolderPath))
			        	f_success = false;
			    }else{
			        // setup streams...
			        FileInputStream in = new FileInputStream(sourcefiles[i].getFullPath());
			        try {
			        	// get the name of the zip file entry
			        	String entryname = getBackupFileEntryName(sourcefiles[i].getFullPath(), topLevelFolderPath);
			        	out.putNextEntry(new ZipEntry(entryname)); 
			
			        	// writing file contents into the zip file
			        	int len;
			        	// Copies until read reports end of stream.
			        	while ( (len = in.read(buf)) > 0 )
			        	    out.write(buf, 0, len);
			        	out.flush();
			        	out.closeEntry();
			
			        } finally {
			        	// cleaning up and ready for next file
			        	in.close(); 
			        }
			
			    }
			}

		}catch(IllegalArgumentException iae){
			f_success = false;
			iae.printStackTrace();
		}catch(FileNotFoundException fnfe){
			f_success = false;
			fnfe.printStackTrace();
		}catch(IOException ioe){
			f_success = false;
			ioe.printStackTrace();
		}catch(DeviceException de){
			// A DeviceException stops the remaining files at this level and fails the backup.
			f_success = false;
		}
			
		return f_success;
	}
	
	// given a backup file path and top level path relative to this one, determine the "entry name" (path) 
	// for including the current file to a ZIP backup file
	protected static String getBackupFileEntryName(String filename, String topLevelFolderPath)
	{
		// Precondition: filename must start with topLevelFolderPath; the result is whatever
		// follows that prefix.
		int folder_len = 0;	
		
		// for symbolic links (mainly for MAC), we need to resolve it to it's canonical
		// representation so filename's matching works
		String canonicalFilename = filename;
		String canonicalTopLevelFolderPath = topLevelFolderPath;
		
		// If canonical resolution fails, the raw paths are compared instead.
		try
		{
			File file = null;

			file = new File(canonicalFilename);
			canonicalFilename = file.getCanonicalPath();
			
			file = new File(canonicalTopLevelFolderPath);
			canonicalTopLevelFolderPath = file.getCanonicalPath();
		}
		catch(Exception e) { }
		
		folder_len = canonicalTopLevelFolderPath.length();
		
		return canonicalFilename.substring(folder_len);
	}
	
	/**
	 * Opens the zip directly, or else opens a temporary copy that is deleted at JVM exit. An
	 * IOException from the copy or the second open reaches the caller.
	 */
	public static ZipFile constructZipFileObj(File fileZip) throws IOException
	{
		ZipFile zip = null;
		
		try
		{
			zip = new ZipFile(fileZip);
		}
		catch(IOException ioe)
		{
			// if the zip file can't be opened directly, work on a temporary copy of it
			File tempfile = File.createTempFile("PHX", SupportedFileTypes.backupExt); // create temp file with the backup extension
				
			// now copy our zip file to temp file
			FileCopy.copy(fileZip, tempfile);
				
			// mark temp file to be deleted on close
			tempfile.deleteOnExit();
				
			zip = new ZipFile(tempfile);
		}
		
		return zip;
	}

}
