package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.rmDirException;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A mock implementation of the NavnetConnectivityAPI.
 * 
 * For testing purposes a few folders and files have been made up.
 * They look like this:
 * 
 *  
 * - / (folder)
 * |    file1.txt, 100 bytes
 * |    file2.txt, 200 bytes
 * |    file3.txt, 300 bytes
 * |    
 * - /folder1 (folder)
 *      |     child11.txt, 1000 bytes
 *      |     child12.txt, 2000 bytes
 *      |     child13.txt, 3000 bytes
 * - /folder2 (folder)
 *      |     child11.txt, 11000 bytes
 *      |     child22.txt. 22000 bytes
 * 
 * 
 */
public class MockNavnetConnectivityAPI implements IConnectivityAPI {

    /** The status on ongoing transfers. */
    private PXStatus mStatus = null;

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#shutdown()
     */
    @Override
    public void shutdown() {
        // nothing to do
    }


    /** The singleton instance. */
    private static IConnectivityAPI sInstance = null;
    
    /**
     * Returns the singleton instance of this object.
     * 
     * @return The singleton instance of this object.
     */
    public static IConnectivityAPI getInstance() {
        // Created on first call and reused after that; the private constructor leaves this as the
        // only way to obtain one.
        if (null == sInstance) {
            sInstance = new MockNavnetConnectivityAPI();
        }
        return sInstance;
    }
    
    
    /** 
     * Maps the path of a folder to a Vector of the files contained in that folder
     * (where each file is represented by a NavnetFileAndParentFolder object).
     */
    protected HashMap folderToFiles = new HashMap();
    
    /** The history list of transferred files. */
    protected List mSentFileHistory = new ArrayList();

    /** For the record, the device cannot really be reinstalled at this time. */
    @Override
    public void installOS(String osFileFullPath, PXStatus status) {
        /* No implementation for the device at this time. */
    }
    

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getDeviceDisplayDataArray(int,
     * com.ti.eps.pxconnect.app.PXStatus, com.ti.eps.navnet.Rectangle)
     */
    @Override
    public byte[] getDeviceDisplayDataArray(int screenBufferMaxSize, PXStatus status, Rectangle rect)
            throws DeviceException {

        // The rectangle is ignored; the whole made-up buffer is returned.
        return getDeviceDisplayDataArray(screenBufferMaxSize, status);
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#setDeviceAddress(long)
     */
    @Override
    public void setDeviceAddress(long deviceAddress) {
        // nothing here
    }

    /** The made-up files and folders with their parent folders. */
    NavnetFileAndParentFolder[] fileAndParent = {
        new NavnetFileAndParentFolder("", "", 0, true), 
        new NavnetFileAndParentFolder(
            "file1.txt", 
            "/", 
            100, 
            false), 
        new NavnetFileAndParentFolder(
            "file2.txt", 
            "/",
            200,
            false), 
        new NavnetFileAndParentFolder(
            "file3.txt", 
            "/", 
            300, 
            false),
        new NavnetFileAndParentFolder(
            "folder1",
            "/",
            0,
            true),
        new NavnetFileAndParentFolder(
            "child11.txt",
            "/folder1",
            1000, 
            false),
        new NavnetFileAndParentFolder(
            "child12.txt",
            "/folder1",
            2000, 
            false),
        new NavnetFileAndParentFolder(
            "child13.txt",
            "/folder1",
            3000, 
            false),
        new NavnetFileAndParentFolder(
            "folder2",
            "/",
            0,
            true),
        new NavnetFileAndParentFolder(
            "child11.txt",
            "/folder2",
            11000, 
            false),
        new NavnetFileAndParentFolder(
                "child22.txt",
                "/folder2",
                22000, 
                false)
        };

    
    /** Constructor. */
    private MockNavnetConnectivityAPI() {
        /* The folderToFiles map associates a folder to a Vector of the files on that folder.
         * Here we initialize dummy values */
        for (int i = 0; i < fileAndParent.length; i++) {
            // Entries are grouped by parent path. The first entry, with empty name and parent,
            // lands under key "" and has full path "/". That is what lets getFileAttributes("/")
            // report the root as a folder.
            Vector vec = (Vector)folderToFiles.get(fileAndParent[i].parentFolderPath);
            if (null == vec) {
                vec = new Vector();
                vec.add(fileAndParent[i]);
                folderToFiles.put(fileAndParent[i].parentFolderPath, vec);
            }
            else {
                vec.add(fileAndParent[i]);
            }
        }
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getUserDataPath()
     */
    @Override
    public String getUserDataPath() {
        return "/";
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#enumDirectory()
     */
    @Override
    public synchronized FileAttributes[] enumDirectory(String folderPath) {
        // An unknown folder yields an empty array rather than an exception; only direct children
        // are listed.
        Vector vec = (Vector)folderToFiles.get(folderPath);
        if (null == vec) {
            return new FileAttributes[0];
        }
        FileAttributes[] attrArray = new FileAttributes[vec.size()];
        for(int i = 0; i < vec.size(); i++) {
            FileAttributes attrs = new FileAttributes();
            NavnetFileAndParentFolder fileAndParent = (NavnetFileAndParentFolder)vec.get(i);
            attrs.setSize(fileAndParent.size);
            attrs.setIsFolder(fileAndParent.isFolder);
            attrs.setName(fileAndParent.fileName);
            attrArray[i] = attrs;
        }
        return attrArray;
    }


    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getFileAttributes()
     */
    @Override
    public synchronized FileAttributes getFileAttributes(String fullPath)
        {
        FileAttributes attrs = null;
        // The entry is searched for in its parent's Vector and matched on full path, ignoring
        // case. Only size and folder flag are filled in, and null means not found; no exception is
        // thrown.
        String folderPath = folderPath(fullPath);
        Vector vec = (Vector)folderToFiles.get(folderPath);
        for(int i = 0; vec != null && i < vec.size(); i++) {
            NavnetFileAndParentFolder fileAndParent = (NavnetFileAndParentFolder)vec.get(i);
            if (fileAndParent.fullPath.equalsIgnoreCase(fullPath)) {
                attrs = new FileAttributes();
                attrs.setSize(fileAndParent.size);
                attrs.setIsFolder(fileAndParent.isFolder);
                break;
            }
        }
        return attrs;
    }

    /** Clears the history list of transferred files. */
    @Override
    public synchronized void clearSentFileHistory() {
        mSentFileHistory.clear();
    }


    /** Returns the history list of transferred files. */
    @Override
    public synchronized List getSentFileHistory() {
        // The live list is handed out, so callers see later additions and clears.
        return mSentFileHistory;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#sendFile()
     */
    @Override
    public synchronized void sendFile(String srcFullPath, String destFullPath, PXStatus status)
        throws DeviceException {
        // The status is kept in a shared field; synchronization keeps one transfer at a time using
        // it.
        mStatus = status;

        System.out.println("Mock sendFile() called.");
        
        // Simulated progress runs in ten steps from 0 to 90 percent, 20 ms apart, about 200 ms in
        // all. Cancellation is checked before each step and returns before the folder map or
        // history is touched. Interrupts are swallowed and the loop goes on.
        for(int i = 0; i < 100; i += 10) {
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException e) {
                /* nothing */
            }
            if (mStatus.hasBeenCancelled()) {
                // In the real scenario the implementation would clean up the partially transferred data.
                mStatus.setError("Error.OperationCancelled");
                return;
            }
            mStatus.setProgressPercentage(i);
        }

        // check that destFullPath is valid.
        int slashIndex = destFullPath.lastIndexOf("/");
        String folderPath = null; 
        // A slash at index 0 means the root, so "/a.tns" gives folder "/" while "/folder1/a.tns"
        // gives "/folder1". The path must contain a slash.
        if (slashIndex == 0) {
            folderPath = destFullPath.substring(0,  slashIndex+1);
        }
        else {
            folderPath = destFullPath.substring(0, slashIndex);
        }
        // The destination folder must already exist; this is checked only after progress has
        // reached 90 percent.
        if (getFileAttributes(folderPath) == null) {
            throw new DeviceFileXferException("Error.DeviceFileXfer.BadPath");
        }

        String fileName = destFullPath.substring(slashIndex+1);
        
        // Only names ending in ".tns" (case-sensitive) are stored. Any other file gets a detail
        // message and 100 percent, but no entry, no history record and no exception.
        if (fileName.endsWith(".tns")) {
            Vector vec = (Vector)folderToFiles.get(folderPath);
            /*
             * The simulated device file takes the size of the host source file.
             */
            long fileSize = new java.io.File(srcFullPath).length();
            NavnetFileAndParentFolder fileAndParent = new NavnetFileAndParentFolder(
                fileName, 
                folderPath, 
                fileSize, 
                false);
            if (vec == null) {
                vec = new Vector();
                vec.add(fileAndParent);
                folderToFiles.put(folderPath, vec);
            }
            else {
                // A same-named file in that folder, compared ignoring case, is not added again and
                // keeps its earlier size.
                if (vec.indexOf(fileAndParent) == -1) {
                    vec.add(fileAndParent);
                }
            }
            mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
            // History records the host source path, and only for files actually stored.
            mSentFileHistory.add(srcFullPath);
        }
        else {
            status.setErrorDetail("SendFile.UnsupportedFilesSkipped.Message");
            status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
        }
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getFile()
     */
    @Override
    public synchronized void getFile(String srcFullPath, String destFullPath, PXStatus status)
        throws DeviceException {
        mStatus = status;
        
        System.out.println("Mock getFile() called");
        
        // Same simulated progress and cancellation as sendFile.
        for(int i = 0; i < 100; i += 10) {
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException e) {
                /* nothing */
            }
            if (mStatus.hasBeenCancelled()) {
                // In the real scenario the implementation would clean up the partially transferred data.
                mStatus.setError("Error.OperationCancelled");
                return;
            }
            mStatus.setProgressPercentage(i);
        }

        // split srcFullPath into folder path and file name.
        int slashIndex = srcFullPath.lastIndexOf("/");
        String folderPath = null; 
        if (slashIndex == 0) {
            folderPath = srcFullPath.substring(0,  slashIndex+1);
        }
        else {
            folderPath = srcFullPath.substring(0, slashIndex);
        }
        String fileName = srcFullPath.substring(slashIndex+1);
        Vector vec = (Vector)folderToFiles.get(folderPath);
        // A missing folder or file is logged and not found.
        if (null == vec) {
            // the folder doesn't exist on the device
            System.out.println("Mock getFile() - file " + srcFullPath + " doesn't exist on device");            
            throw new DeviceFileNotFoundException();
        }
        else {
            NavnetFileAndParentFolder fileAndParent = null;
            for(int i = 0; i < vec.size() && fileAndParent == null; i++) {
                NavnetFileAndParentFolder current = (NavnetFileAndParentFolder)vec.get(i);
                if (current.fileName.equals(fileName)) {
                    fileAndParent = current;
                }
            }
            if (null == fileAndParent) {
                throw new DeviceFileNotFoundException();
            }
            File destFile = new File(destFullPath);
            if (destFile.exists()) {
                /*
                 * An existing host file is left untouched; only a missing
                 * destination file is created, empty.
                 */
                System.out.println("Mock getFile() didn't overwrite existing file for safety");
            }
            else {
                try {
                    destFile.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // A host IO failure surfaces as a transfer error, with progress left at 90
                    // percent.
                    throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
                }
            }
        }
        mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
        // History records the device source path here, unlike sendFile.
        mSentFileHistory.add(srcFullPath);
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#copyFile()
     */
    @Override
    public synchronized void copyFile(String srcFullPath, String destFullPath, PXStatus status) {
        mStatus = status;
        
        System.out.println("Mock copyFile() called.");
        
        // There is no source check, no progress steps and no cancellation. The copy only adds a
        // size-0 entry to the destination folder's group, creating the group if it is absent.
        int slashIndex = destFullPath.lastIndexOf("/");
        String folderPath = folderPath(destFullPath);
        String fileName = destFullPath.substring(slashIndex+1);;
        Vector vec = (Vector)folderToFiles.get(folderPath);
        /*
         * The simulated copy is given a size of 0.
         */
        long fileSize = 0;
        NavnetFileAndParentFolder fileAndParent = new NavnetFileAndParentFolder(
            fileName, 
            folderPath, 
            fileSize, 
            false);
        if (vec == null) {
            vec = new Vector();
            vec.add(fileAndParent);
            folderToFiles.put(folderPath, vec);
        }
        else {
            // An existing entry with the same name and kind is left alone, so copying onto it
            // changes nothing but the history.
            if (vec.indexOf(fileAndParent) == -1) {
                vec.add(fileAndParent);
            }
        }
        mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
        mSentFileHistory.add(srcFullPath);
    }

    
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#mkDir()
     */
    @Override
    public synchronized void mkDir(String dirFullPath)
        throws DeviceException {
        
        System.out.println("Mock mkDir() called.");
        
        int slashIndex = dirFullPath.lastIndexOf("/");
        // The parent folder is not checked to exist; a missing group is created, and no
        // intermediate folders are made.
        String folderPath = folderPath(dirFullPath);
        String fileName = dirFullPath.substring(slashIndex+1);;
        Vector vec = (Vector)folderToFiles.get(folderPath);
        /*
         * Folders have a size of 0.
         */
        long fileSize = 0;
        NavnetFileAndParentFolder fileAndParent = new NavnetFileAndParentFolder(
            fileName, 
            folderPath, 
            fileSize, 
            true);
        if (vec == null) {
            vec = new Vector();
            vec.add(fileAndParent);
            folderToFiles.put(folderPath, vec);
        }
        else {
            // Only a folder of the same name counts as a duplicate; a file with that name does not
            // block it.
            if (vec.indexOf(fileAndParent) == -1) {
                vec.add(fileAndParent);
            }
            else {
                throw new MkDirException();
            }
        }
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#delete()
     */
    @Override
    public synchronized void delete(String fullPath)
        throws DeviceException {
        
        System.out.println("Mock delete() called.");
        
        int slashIndex = fullPath.lastIndexOf("/");
        String folderPath = fullPath.substring(0, slashIndex);
        // A file directly under the root yields an empty parent, which is mapped back to "/" so
        // that "/file1.txt" is found.
        if (folderPath.equals("")) {
            folderPath = "/";
        }
        String fileName = fullPath.substring(slashIndex+1);;
        Vector vec = (Vector)folderToFiles.get(folderPath);
        /*
         * Only name and folder flag are compared when looking the file up,
         * so the size is set to 0.
         */
        long fileSize = 0;
        NavnetFileAndParentFolder fileAndParent = new NavnetFileAndParentFolder(
            fileName, 
            folderPath, 
            fileSize, 
            false);
        int index = -1;
        if (vec == null) {
            throw new DeviceFileNotFoundException();  
        }
        else {
            // The probe is marked as a file, so a folder of the same name is never removed here;
            // rmDir handles folders.
            if ((index = vec.indexOf(fileAndParent)) != -1) {
                vec.remove(index);
            }
            else {
                throw new DeviceFileNotFoundException();
            }
        }
    }


	@Override
	public void rename(String fullPath, String newName) throws DeviceException {
        int i = fullPath.lastIndexOf('/');
        // A slash at index 0, or none at all, leaves the entry unchanged without error, so files
        // directly under the root cannot be renamed.
        if (i > 0) {
        	String fullPathMinusFilename = fullPath.substring(0, i + 1);
        	String newFullPath = fullPathMinusFilename + newName;
        	// A file is renamed by copy then delete. The new entry has size 0, the old path lands in
        	// the sent history, and a fresh status object is used because none is passed in. An
        	// empty folder is removed and made again under the new name.
        	if (!fullPath.equals(newFullPath)) {
        		FileAttributes attrs = getFileAttributes(fullPath);
        		if (attrs != null && attrs.isFolder()) {
        			rmDir(fullPath);
        			mkDir(newFullPath);
        		} else {
        			PXStatus status = new PXStatus();
        			copyFile(fullPath, newFullPath, status);
        			delete(fullPath);
        		}
        	}
        }
	}

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#rmDir()
     */
    @Override
    public synchronized void rmDir(String fullPath)
        throws DeviceException {
        
        System.out.println("Mock rmDir() called.");
        
        // Both checks come before any removal: the path must name an existing folder, and that
        // folder must have no children.
        FileAttributes attrs = getFileAttributes(fullPath);
        if (attrs == null || attrs.isFolder() == false) {
            throw new rmDirException();
        }
        if (enumDirectory(fullPath).length != 0) {
            throw new rmDirException();
        }

        int slashIndex = fullPath.lastIndexOf("/");
        String parentFolderPath = null; 
        if (slashIndex == 0) {
            parentFolderPath = fullPath.substring(0,  slashIndex+1);
        }
        else {
            parentFolderPath = fullPath.substring(0, slashIndex);
        }

        String folderName = fullPath.substring(slashIndex+1);
        Vector vec = (Vector)folderToFiles.get(parentFolderPath);
        /*
         * Only name and folder flag are compared when looking the folder up,
         * so the size is set to 0.
         */
        long fileSize = 0;
        NavnetFileAndParentFolder fileAndParent = new NavnetFileAndParentFolder(
                folderName, 
                parentFolderPath, 
            fileSize, 
            true);
        int index = -1;
        if (vec == null) {
            throw new DeviceFileNotFoundException();  
        }
        else {
            if ((index = vec.indexOf(fileAndParent)) != -1) {
                vec.remove(index);
            }
            else {
                throw new DeviceFileNotFoundException();
            }
        }
    }


    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#installOS()
     */
    @Override
    public synchronized void installOS(String[] filePathArray, PXStatus status) {
        // No files are touched; progress jumps straight to 100 so watchers see the call finish.
        System.out.println("For now installOS does nothing!");
        status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getDeviceDisplayDataArray()
     */
    @Override
    public synchronized byte[] getDeviceDisplayDataArray(int screenBufferMaxSize, PXStatus status)
        throws DeviceException {
        /*
        We don't have actual access to device display, so in order
        to at least have some data returned, we just return a repeating
        sequence of values from -127 to 127.
        */
        byte [] data_array = new byte[screenBufferMaxSize];
        for (int i = 0; i < screenBufferMaxSize; i++) {
            // i % 255 runs from 0 to 254, so values run from -127 to 127 and then repeat. i = 0
            // gives -127, 254 gives 127, and 255 gives -127 again. A negative size fails at the
            // array allocation.
            data_array[i] = (byte) ((i%255) - 127);
        }
        return data_array;
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getDeviceHardwareVersion()
     */
    @Override
    public synchronized byte[] getDeviceHardwareVersion()
            throws DeviceException {
            byte[] hardware_ver = new byte[ResourceManagement.hardware_version_length];
            for(int i = 0; i < ResourceManagement.hardware_version_length; i++) {
                hardware_ver[i] = 0;  
            }
            return hardware_ver;
        }
    
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getDeviceSoftwareVersion()
     */
    @Override
    public byte[] getDeviceSoftwareVersion()
        throws DeviceException {
        byte[] software_ver = new byte[ResourceManagement.software_version_length];
        for(int i = 0; i < ResourceManagement.software_version_length; i++) {
            software_ver[i] = 0; 
        }
        return software_ver;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getDeviceInfo()
     */
    @Override
    public void getDeviceInfo(DeviceInfo devInfo)
        throws DeviceException {
    	devInfo.setTotalMemoryKB(64 * 1000L);			// 64M
    	devInfo.setAvailableMemoryKB(32 * 1000L);		// 32M
    	devInfo.setBatteryLevel(100);			// 100% charge
    	devInfo.setImageBitsPerPixel(4);		// 16 color
    	devInfo.setImageWidth(320);
    	devInfo.setImageHeight(240);
    	// At 4 bits per pixel, two pixels fit in each byte: 320 * 240 * 4 / 8 = 38400 bytes.
    	devInfo.setDisplaySize(320 * 240 * 4 / 8L);
    }
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#isDeviceStillResponsive()
     */
    @Override
    public boolean isDeviceStillResponsive() {
        return true;
    }

    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#getSoftwareVersion()
     */
    @Override
    public String getSoftwareVersion() {
        return "1.0.0";
    }

    
    
    /**
     * Get the parent folder path given the full path of a file.
     * 
     * @param fullPath
     *         The full path of a file.
     * @return The parent folder path.
     */
    private String folderPath(String fullPath) {
        String folderPath = null; 
        int slashIndex = fullPath.lastIndexOf("/");
        if (fullPath.equals("/")) {
            // "/" maps to "", the key holding the root entry itself. "/file1.txt" maps to "/", and
            // "/folder1/child11.txt" maps to "/folder1".
            folderPath = fullPath.substring(0, slashIndex);
        }
        else {
            if (slashIndex == 0) {
                folderPath = fullPath.substring(0,  slashIndex+1);
            }
            else {
                folderPath = fullPath.substring(0, slashIndex);
            }
        }
        return folderPath;
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#enumDevices()
     */
    @Override
    public DeviceAttributes[] enumDevices(PXStatus status) {

        // The status is not used; the result is always empty.
        return enumDevices();
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.connectivity.IConnectivityAPI#enumDevices()
     */
    @Override
    public DeviceAttributes[] enumDevices() {
        
        /*
         *  We'll return an empty list, as if no devices were there.
         */
        return new DeviceAttributes[0];
    }

}
