/*
 * Wraps a file or folder on the host computer as an IPXFile, so host files can be listed, copied,
 * renamed, converted and shown next to files on a connected device. The constructor resolves a
 * shortcut (.lnk) that points at a folder to its target path, and most getters cache what they
 * read from the file on first use. Listing goes through CouldTakeAwhile, and the result or
 * exception comes back through static fields under the class lock. copyFrom copies host-to-host
 * with FileCopy and fetches files from the connected device through the connectivity API,
 * reporting into a PXStatus. Display names, type descriptions, icons and sort order come from the
 * shared static file system view, chooser and collator.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FilePathValidator;
import com.ti.eps.util.NavFileSystemView;
import com.ti.eps.util.ShortcutDirectory;
import com.ti.eps.util.ShortcutParser;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JFileChooser;

public class PXHostFile implements IPXFile
{
    /**
     * Absolute path, or for a shortcut to a folder, the shortcut's target path; equals, listing
     * and copy destinations all work from this value.
     */
    private String          mFullPath = "";    //$NON-NLS-1$

    private IPXDevice       mDevice = null;

    /**
     * -1 means not read yet; getSize fills it once and rename does not reset it.
     */
    private long            mSize = -1;

    private Icon            mIcon = null;

    private String          mTypeDescription = null;

    private String          mDisplayName = null;

    private byte            mIsFolder = -1;   // -1 -> don't know, 0 -> false, 1 -> true

    /**
     * -1 means not read yet; it stays -1 for paths ending in ":\" because getModifiedDate skips
     * them.
     */
    private long            mModifiedDate = -1;

    /**
     * Shared by all instances for display names, type descriptions and folder listings.
     */
    static                  NavFileSystemView fileSystemView = new NavFileSystemView(); 

    /**
     * Used only for its getIcon.
     */
    static                  JFileChooser fileChooser = new JFileChooser();

    /**
     * May be a ShortcutDirectory rather than the File passed to the constructor; every file-system
     * call goes through this object.
     */
    private                 File mFileObject = null;

	/**
	 * Changed only through setIsConverted; false until then.
	 */
	private boolean mIsConverted;    

    public PXHostFile(File fileObj)
    {
        mFullPath = fileObj.getAbsolutePath();
        mFileObject = fileObj;
        // Only a link to a directory is replaced; a shortcut to a file keeps the .lnk file and its
        // own path.
        if(mFullPath.endsWith(".lnk"))
        {
            ShortcutParser sp = new ShortcutParser(fileObj);
            if(sp.isLink())
            {
                if(sp.isDirectory())
                {
                    mFileObject = new ShortcutDirectory(fileObj.getAbsolutePath());
                    mFullPath = sp.getFullPath();
                    // A target that resolves to just "\" is not used, and the object falls back to
                    // the .lnk file itself.
                    if(mFullPath.equals("\\"))
                    {
                        mFileObject = fileObj;
                        mFullPath = fileObj.getAbsolutePath();
                    }
                }
            }
        }

        // Every host file belongs to the PXHost singleton, whose separator and path building the
        // other methods use.
        mDevice = PXHost.getInstance();
    }

    public PXHostFile(String path)
    {
        this(new File(path));
    }

    public boolean doesExist()
    {
        return (mFileObject.exists());
    }

    public IPXDevice getDevice()
    {
        return (mDevice);
    }

	public String getExtension() 
	{
        String s = getName();
        String ext = "";
        // "report.txt" gives ".txt", a name with no dot gives "", and ".profile" gives "" because
        // a dot at index 0 does not start an extension.
        int i = s.lastIndexOf('.');
        if (i > 0 &&  i < s.length())
        {
            ext = s.substring(i);
        }
        return (ext);
	}
	
    public String getFullPath()
    {
        return (mFullPath);
    }

    public String getName()
    {
        return (mFileObject.getName());
    }

    public String getDisplayName()
    {
        // Computed once; if the view throws NullPointerException for a missing file, the name
        // stays null and the next call tries again.
        if(null == mDisplayName)
        {
            try
            {
                mDisplayName = fileSystemView.getSystemDisplayName(mFileObject);
            }
            catch(NullPointerException npe)
            {
                if(mFileObject.exists())
                {
                    mDisplayName = mFileObject.getName();
                }
            }
        }
        return (mDisplayName);
    }

	/**
	 * Used by rename and convertToTempFile; a folder keeps its whole display name, and a file
	 * drops everything from its last dot, so "report.v2.txt" gives "report.v2".
	 */
	public String getRenameablePortionOfName()
	{
	    String fileName = getDisplayName();
		if (isFolder()) return fileName;
		
        int i = fileName.lastIndexOf('.');
        if (i > 0)
        {
            fileName = fileName.substring(0, i);
        }
        return (fileName);
	}

    public boolean isFile()
    {
        return (!isFolder());
    }

    public boolean isFolder()
    {
        // Checked once, then served from mIsFolder for the object's life.
        if(mIsFolder == -1)
        {
            mIsFolder = mFileObject.isDirectory() ? (byte)1 : (byte)0;
        }
        return (mIsFolder == 1);
    }

    public boolean isReadable()
    {
        return mFileObject.canRead();
    }

    public boolean isWritable()
    {
        return mFileObject.canWrite();
    }
    
    /**
     * For a shortcut directory the target path is listed, not the .lnk file; returns null when the
     * folder does not exist or the view returns null.
     */
    public IPXFile[] nonThreadedListFiles() throws DeviceException
    {
        File fileObj = mFileObject;
        if(mFileObject instanceof ShortcutDirectory)
            fileObj = new File(mFullPath);
        IPXFile[] pxfiles = null;
        if(null != fileObj && fileObj.exists())
        {
            File[] files = null;

            try
            {
                files = fileSystemView.getFiles(fileObj, true);
            }
            catch (Throwable e)
            {
                System.out.println ("Exception occured during PXHostFile.listFiles(): " + e); //$NON-NLS-1$
                // Any Throwable from the view, including runtime errors, becomes
                // DeviceFileNotFoundException carrying a resource key.
                throw new DeviceFileNotFoundException("Error.CantAccessHostFolder"); //$NON-NLS-1$
            }

            // On the Mac the root listing also includes the mounted volumes
            File[] extraFiles = null;
            // Identity check: volumes are added only when this exact object is the device's root.
            if (PlatformManagement.isMac() && getDevice().getRoot() == this)
            {
                extraFiles = fileSystemView.getFiles(new File("/Volumes"), true); //$NON-NLS-1$
            }

            if (null != files)
            {
                // Sizes one array for both listings; 5 entries plus 2 volumes gives 7, with the
                // volumes at indexes 5 and 6.
                int length = files.length + (extraFiles != null ? extraFiles.length : 0);
                pxfiles = new IPXFile[length];
                for (int i = 0; i < files.length; i++)
                {
                    pxfiles[i] = new PXHostFile(files[i]);
                }
                if (extraFiles != null)
                {
                    for (int i = 0; i < extraFiles.length; i++)
                    {
                        pxfiles[i + files.length] = new PXHostFile(extraFiles[i]);
                    }
                }
                // Sorts with compareTo: folders before files, then by display name, as the
                // device's listing does. Not every file system lists its entries in order.
                Arrays.sort(pxfiles);
            }
        }
        return (pxfiles);
    }
    
	// Class static
	private static IPXFile[] currentDirListing = null;
	/**
	 * Shared by all instances, so a listing's result and exception must be written and read under
	 * the class lock in listFiles.
	 */
	private static DeviceException currentDirListingException = null;

    public IPXFile[] listFiles() throws DeviceException
    {
        synchronized (getClass())
        {
            // Cleared first so a result or exception left by an earlier listing is never returned.
            currentDirListing = null;
            currentDirListingException = null;
            // The listing is run through CouldTakeAwhile; results are passed back in the static fields.
            new CouldTakeAwhile(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        currentDirListing = nonThreadedListFiles();
                    }
                    catch (DeviceException e)
                    {
                        currentDirListingException = e;
                    }
                }
            }).start();
            // An exception takes precedence; otherwise the listing is returned, which may be null.
            if (currentDirListingException != null)
            {
                throw currentDirListingException;
            }
            return currentDirListing;
        }
    }


    public String toString()
    {
        // compareTo falls back to this string for objects that are not IPXFile.
        return (getDevice().getTypeName() + ":" + getFullPath()); //$NON-NLS-1$
    }

    public long getSize()
    {
        if(mSize == -1)
        {
            // Read once; later changes to the file on disk are not seen by this object.
            mSize = mFileObject.length();
        }
        return (mSize);
    }

    public String[] getHierarchy()
    {
        // The backslash escapes the separator for the regular expression, so with "\" the path
        // "C:\Users\x" splits into "C:", "Users" and "x".
        return (mFullPath.split("\\" + mDevice.getSeparator())); //$NON-NLS-1$
    }

    /**
     * Locale-aware collator shared by every comparison.
     */
    private static final Collator collator = Collator.getInstance(Locale.getDefault());
    
    public int compareTo(Object o)
    {
        if(o instanceof IPXFile)
        {
        	IPXFile other = (IPXFile) o;
        	// folders first please
        	String thisPrefix = ""; //$NON-NLS-1$
        	String otherPrefix = ""; // $NON-NLS-1$
        	// If other.isFolder throws DeviceException, otherPrefix stays empty while thisPrefix
        	// may already be set.
        	try { thisPrefix = isFolder() ? FOLDER_PREFIX : FILE_PREFIX;
        	otherPrefix = other.isFolder() ? FOLDER_PREFIX : FILE_PREFIX;
        	} catch (DeviceException e) {}
        	String prepended = thisPrefix + getDisplayName();
        	String otherPrepended = otherPrefix + other.getDisplayName();
            // Both keys are lowercased before collating, so case never decides the order.
            return (collator.compare(prepended.toLowerCase(), otherPrepended.toLowerCase()));
        }
        
        return (toString().compareTo(o.toString()));                
    }

    public Icon getIcon()
    {
        if(null == mIcon)
        {
            // Fetched once from the shared chooser and kept.
            mIcon = fileChooser.getIcon(mFileObject);
        }
        return (mIcon);
    }
    
    public String getTypeString()
    {
        if(null == mTypeDescription)
        {
            mTypeDescription = fileSystemView.getSystemTypeDescription(mFileObject);
        }
        return (mTypeDescription);        
    }

    public long getModifiedDate()
    {
        // Drive roots such as "C:\" are skipped, so their date is reported as -1 on every call.
        if(-1 == mModifiedDate && !mFullPath.endsWith(":\\")) //$NON-NLS-1$
        {
            mModifiedDate = mFileObject.lastModified();
        }
        return (mModifiedDate);
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof PXHostFile)
        {
            // Equality is only a string comparison of full paths, so two paths that differ only in
            // case are unequal.
            if(((PXHostFile)obj).getFullPath().equals(getFullPath()))
            {
                return (true);
            }
        }
        return (false);
    }

    public IPXFile getParent() 
	{
        return (new PXHostFile(mFileObject.getParentFile()));
    }

    public void openTIFile() 
    {
        // Only document file types are opened, and any exception from the platform open is
        // swallowed.
        if(SupportedFileTypes.isDocumentFileType(getName()))
        {
            try
            {
                PlatformManagement.open(mFileObject);
            }
            catch (Exception e) { }
        } 
    }

    public boolean isConverted() 
    {
        return mIsConverted;  
    } 

	public void setIsConverted(boolean isConverted) 
	{
		mIsConverted = isConverted;
	}

	public IPXFile convert(String destFullPath) throws DeviceException 
	{
		IFileConversionAPI fileConversionAPI =  PXConnectApp.getInstance().getFileConversionAPI();
		// The destination object is built before conversion and returned to the caller as the
		// result.
		PXHostFile convertedFile = new PXHostFile(destFullPath);
		fileConversionAPI.convert(this, convertedFile);

		return convertedFile;
	}
	
    public boolean isConvertibleFromSupported() 
    {
		IFileConversionAPI fileConversionAPI =  PXConnectApp.getInstance().getFileConversionAPI();
		return fileConversionAPI.isConvertibleFromSupported(this);    	
    }

    public boolean isConvertibleToSupported()
    {
		IFileConversionAPI fileConversionAPI =  PXConnectApp.getInstance().getFileConversionAPI();
		return fileConversionAPI.isConvertibleToSupported(this);    	
    }

    public IPXFile convertToTempFile(String newFileExtension) throws DeviceException
    {
        IPXDevice host = PXConnectApp.getInstance().hostAsDevice();
        // With a temp folder "C:\Temp", separator "\", display name "notes.txt" and extension
        // ".pdf", the path is "C:\Temp\notes.pdf".
        String fullTempPath = host.getTempFolder().getFullPath() + host.getSeparator() + 
                getRenameablePortionOfName() + newFileExtension;
        return convert(fullTempPath);
    }

    public String getParentPath()
    {
        return mFileObject.getParent ();
    }

    public String getParentName()
    {
        return (mFileObject.getParentFile ().getName());
    }
    
    // Host to host copies are done directly; files from the connected device are fetched
    // through the connectivity API.
    public void copyFrom(IPXFile srcFile, PXStatus status) throws DeviceException
    {
    	// Fetched up front but used only in the branch for the connected device.
    	IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();
        // The destination keeps the source's name inside this folder.
        String destFullPath = getDevice().makeFullPath(getFullPath(), srcFile.getName());
        // This object must be a folder or not exist yet; an existing plain file as target is
        // reported as an error, not thrown.
        if(doesExist() && !isFolder())
        {
            status.setError("InternalError.MustCopyToFolder"); //$NON-NLS-1$
        }
        else if(srcFile instanceof PXHostFile)
        {
            PXHostFile srcHostFile = (PXHostFile)srcFile;
            PXHostFile destHostFile = (PXHostFile)getDevice().getFile(destFullPath);
            // Copying into the source's own folder would hit the same name, so a unique copy name
            // is chosen instead.
            if(srcFile.getParentPath().equals(getFullPath()))
            {
            	destHostFile = mkUniqueCopyFile(
            			ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),  //$NON-NLS-1$
            			ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"), //$NON-NLS-1$
            			srcFile.getName());
            }
            try
            {
                FileCopy.copy(srcHostFile.mFileObject, destHostFile.mFileObject);
                // FileCopy is synchronous here, so progress jumps straight to the maximum once it
                // returns.
                status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS); 
            }
            catch(IOException ioe)
            {
                status.setError("Error.DeviceFileXfer.HostIOFailed"); //$NON-NLS-1$
            }
        }
        else if(srcFile.isFolder())
        {
            status.setError("InternalError.CantSendFolder"); //$NON-NLS-1$
        }
        else if(srcFile.getDevice() == PXConnectApp.getInstance().connectedDevice())
        {
            // A device already marked non-responsive fails at once, before any transfer starts.
            if(srcFile.getDevice().isNonResponsive())
            {
                throw new DeviceNotConnectedException();
            }
            try
            {
                // Reserved host names are refused before the device is asked for the file.
                if(isInvalidFileNameOnHost(srcFile.getName()))
                {
                    throw new DeviceFileXferException("Error.DeviceFileXfer.InvalidFilename"); //$NON-NLS-1$
                }
                connectAPI.getFile(srcFile.getFullPath(), destFullPath, status);
            }
            catch(DeviceNotConnectedException dce)
            {
                // Marks the device so later copies fail fast through the check above, then
                // rethrows to the caller.
                srcFile.getDevice().setNonResponsive();
                throw (dce);
            }
        }
        else
        {
            status.setError("Error.BadSendDestination"); //$NON-NLS-1$
        }
    }
    	
    /**
     * Tries "A B f.txt" for prefixes A and B, then "A (2) B f.txt" up to number 998, and returns
     * null if every name exists.
     */
    protected PXHostFile mkUniqueCopyFile(
    		String prefix1, String prefix2, String filename) throws DeviceException
    {
        PXHostFile file = null;
        int num = 1;
        while(null == file && num < 999)
        {
        	if (num == 1)
        	{
	            file = new PXHostFile(mDevice.makeFullPath(getFullPath(), 
	            		prefix1 + " " + prefix2 + " " + filename)); //$NON-NLS-1$ //$NON-NLS-2$
        	}
        	else
        	{
	            file = new PXHostFile(mDevice.makeFullPath(getFullPath(), 
	            		prefix1 + " (" + num + ") " + prefix2 + " " + filename)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	}
            if(file.doesExist())
            {
                num++;
                file = null;
            }
        }
        return (file);
    }
    
    // Reserved device names that can't be used as file names on the host
    private static String[] invalidNames = {"lpt1","lpt2","lpt3","lpt4","lpt5","lpt6","lpt7","lpt8","lpt9","com1","com2","com3","com4","com5","com6","com7","com8","com9","con","prn","aux","nul"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$ //$NON-NLS-21$ //$NON-NLS-22$
    /**
     * "COM1.txt" strips to "COM1" and matches "com1"; "con.backup.txt" strips only the last
     * extension to "con.backup" and passes.
     */
    private boolean isInvalidFileNameOnHost(String fileName)
    {
        // The reserved names only apply off the Mac
        if (PlatformManagement.isMac()) return false;
        
        // Compare the name without its extension, ignoring case
        int i = fileName.lastIndexOf('.');
        if (i > 0 &&  i < fileName.length())
        {
            fileName = fileName.substring(0, i);
        }
        for(int i2 = 0; i2 < invalidNames.length; i2++)
        {
            if(fileName.equalsIgnoreCase(invalidNames[i2]))
            {
                return (true);
            }
        }
        return(false);
    }
    
    /**
     * Creates a single level only; File.mkdir returns false when the folder already exists or its
     * parent is missing, and both become MkDirException.
     */
    public void mkDir() throws DeviceException
    {
        boolean success = mFileObject.mkdir();
        if (!success)
        {
            throw new MkDirException();
        }
    }
    
    /**
     * Tries prefix1 through prefix998, so if "New1" exists "New2" is tried next; throws
     * MkDirException when all are taken.
     */
    public IPXFile mkUniqueChildDir(String prefix) throws DeviceException
    {
        PXHostFile file = null;
        int num = 1;
        while(null == file && num < 999)
        {
            file = new PXHostFile(mDevice.makeFullPath(getFullPath(), prefix + num));
            if(file.doesExist())
            {
                num++;
                file = null;
            }
        }
        if(null == file)
        {
            throw new MkDirException();
        }
        file.mkDir();
        return (file);
    }

    /**
     * File.delete fails on a folder that still has entries, which surfaces as DeleteFileException.
     */
    public void delete() throws DeviceException
    {
        boolean success = mFileObject.delete();
        if (!success)
        {
            throw new DeleteFileException();
        }
    }
    
	/**
	 * A blank name is ignored silently; separators are rejected, and so is renaming the device's
	 * root.
	 */
	public void rename(String newNameMinusExtension) throws DeviceException 
	{
		// Sanity checks on the new name
		if (newNameMinusExtension.trim().length() == 0) return;
		if (newNameMinusExtension.indexOf(File.separatorChar) != -1 ||
			newNameMinusExtension.indexOf("/") != -1) 	//$NON-NLS-1$
		{
			throw new RenameFileException("Error.RenameFailedOnHost"); //$NON-NLS-1$
		}
		if (getDevice().getRoot().equals(this)) throw new RenameFileException();

		// Files keep their extension: "old.txt" renamed to "new" becomes "new.txt".
		String newName = isFile() ? 
			newNameMinusExtension + getExtension() : newNameMinusExtension;
		// The new path stays in the same parent folder.
		String newPath = getDevice().makeFullPath(getParentPath(), newName);
		File newFile = new File(newPath);
		
		// The new path must stay within the length FilePathValidator allows
		FilePathValidator fpv = new FilePathValidator(newFile);
		if (!fpv.isPathLengthValid()) 
			throw (new RenameFileException("Error.RenameFailedOnHost"));         //$NON-NLS-1$

		// Nothing to do if the path doesn't change
		if (!newPath.equals(getFullPath()))
		{
	        System.out.println("host file rename: " + newPath);         //$NON-NLS-1$
			// An existing target is refused, never overwritten.
			if (newFile.exists()) throw new RenameFileException("Error.RenameFailedOnHost");             //$NON-NLS-1$
	        boolean success = mFileObject.renameTo(newFile);
	        if (success) 
	        {
	        	// Path and file object follow the rename, and the display name is cleared so it is
	        	// read again; size, icon, type and date stay cached.
	        	mFullPath = newPath;
	        	mDisplayName = null;
	        	mFileObject = newFile;
	        	return;
	        }
	        throw new RenameFileException("Error.RenameFailedOnHost");            //$NON-NLS-1$ 
		}
	}
    
}
