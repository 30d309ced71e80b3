package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.FileAttributes;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.NavFileSystemView;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * A file or folder on a device, identified only by its full path. Attributes are fetched from the
 * connectivity API on first need and cached in mAttrs until doesExist() clears them.
 */
public class PXFile implements IPXFile {
	private String mFullPath = "";
	private IPXDevice mDevice = null;
	private FileAttributes mAttrs = null;
	static NavFileSystemView fileSystemView = new NavFileSystemView();
	static JFileChooser fileChooser = new JFileChooser();
	static Icon folderIcon = NavFileSystemView.getDefaultDirectoryIcon();
	static String folderDescription = "Folder";
	static Icon fileIcon = NavFileSystemView.getDefaultFileIcon();
	static String fileDescription = "File";

	private boolean mIsConverted = false;

	@Override
	public boolean doesExist() throws DeviceException {
		// Drop any cached attributes so existence is checked against the device again. Only
		// DeviceFileNotFoundException means false; other device errors propagate.
		mAttrs = null;

		try {
			return (getAttrs() != null);
		} catch (DeviceFileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Exactly one trailing character is removed when the path ends with the separator, so "/a/b/"
	 * becomes "/a/b", while a path equal to the separator, such as "/", is kept as the root.
	 */
	public PXFile(IPXDevice device, String fullPath) {
		mDevice = device;

		// Save path, but make sure it doesn't end with a separator unless it is
		// the root separator for a linux machine
		if (fullPath.equals(device.getSeparator())) {
			mFullPath = fullPath;
		} else if (fullPath.endsWith(device.getSeparator())) {
			mFullPath = fullPath.substring(0, fullPath.length() - 1);
		} else {
			mFullPath = fullPath;
		}

	}

	/*
	 * Initialize the folder and file icons and type descriptions from the
	 * system, using the host temp folder and a temporary document file
	 */
	static {
		// Replaces the default icons and descriptions with the system's own. This runs during
		// class loading, so it needs the host temp folder to be available by then.
		File aFolder = new File(PXHost.getInstance().getTempFolder()
				.getFullPath());
		folderIcon = fileChooser.getIcon(aFolder);
		folderDescription = fileSystemView.getSystemTypeDescription(aFolder);
		File aFile = null;
		try {
			// If the temp file cannot be created, the default file icon and the "File" description
			// stay in use.
			aFile = File.createTempFile("PXC", SupportedFileTypes.docExt);
		} catch (IOException e) {

		}
		if (null != aFile) {
			fileIcon = fileChooser.getIcon(aFile);
			fileDescription = fileSystemView.getSystemTypeDescription(aFile);
			// The temp file stays on disk until the JVM exits.
			aFile.deleteOnExit();
		}

	}

	/**
	 * Does nothing for device files.
	 */
	public void openTIFile() {

	}

	/**
	 * No conversion is done for device files; this file is returned as is.
	 *
	 * @param destFullPath
	 *            full path of ti file this file is converted to
	 */
	public IPXFile convert(String destFullPath) throws DeviceException {
		return this;

	}

	/**
	 * No conversion is done for device files; this file is returned as is.
	 *
	 * @param newFileExtension
	 *            Extension to use for the file created on the host in the TI
	 *            temp files directory if a TI file is created.
	 */
	public IPXFile convertToTempFile(String newFileExtension) throws DeviceException {
		return this;

	}

	/**
	 * Conversion from this file is not supported.
	 */
	public boolean isConvertibleFromSupported() {
		return false;
	}

	/**
	 * Conversion to this file is not supported.
	 */
	public boolean isConvertibleToSupported() {
		return false;
	}

	/**
	 * Gets device this file is on
	 */
	public IPXDevice getDevice() {
		return mDevice;
	}

	/**
	 * Get parent dir of file as a PXFile object. Note that it is possible to
	 * create PXFile objects with full paths to nonexistent files.
	 *
	 * @return New PXFile instance for the parent path of this file.
	 */
	public IPXFile getParent() {
		return new PXFile(this.getDevice(), this.getParentPath());
	}

	/**
	 * Gets extension of filename
	 */
	public String getExtension() {
		String name = getName();
		String ext = "";

		int dotIndex = name.lastIndexOf('.');
		// dotIndex > 0 gives ".hidden" no extension. The result keeps the dot, so "a.txt" gives
		// ".txt".
		if (dotIndex > 0 && dotIndex < name.length()) {
			ext = name.substring(dotIndex);
		}
		return ext;
	}

	public String getFullPath() {
		return mFullPath;
	}

	/**
	 * Get name of the file represented by this object
	 */
	public String getName() {
		return getNameOfPath(mFullPath);
	}

	/**
	 * Get name of the file represented by this object for GUI purposes. The
	 * device root gets its localized name.
	 */
	public String getDisplayName() {
		if (mFullPath.equals(getDevice().getRoot().getFullPath())) {
			return ResourceManagement.getRes().getString("NameOfDocumentsFolder");
		}
		return getName();
	}

	/**
	 * Get display name with the extension removed. Known folders keep their
	 * full name.
	 */
	public String getRenameablePortionOfName() {
		String fileName = getDisplayName();

		// Only attributes that are already cached are consulted. A folder whose attributes were
		// never fetched loses the text after its last dot.
		if (mAttrs != null && mAttrs.isFolder()) {
			return fileName;
		}

		int i = fileName.lastIndexOf('.');
		if (i > 0) {
			fileName = fileName.substring(0, i);
		}

		return fileName;
	}

	/**
	 * Get name of last component of a device file path
	 *
	 * @param path
	 *            device file path
	 * @return name of the last component of the device file path.
	 */
	protected String getNameOfPath(String path) {
		// "/a/b.txt" gives "b.txt", "/" gives "", and a path with no separator is returned whole.
		int index = path.lastIndexOf(mDevice.getSeparator());
		if (index == -1) {
			return path;
		}

		return path.substring(index + 1);
	}

	/**
	 * Get parent full path of file
	 *
	 * @return The parent full path of the file or folder represented by this
	 *         object. This is an empty string for paths without a separator
	 *         and for the root directory. For files, the returned parent path
	 *         will not have a trailing slash. This parent folder may not
	 *         actually exist.
	 */
	public String getParentPath() {
		// If there is no separator, there is no parent path
		int index = mFullPath.lastIndexOf(mDevice.getSeparator());
		// Examples: "a" gives "", "/a" gives "/", "/" gives "", "/a/b" gives "/a".
		if (index == -1) {
			return "";
		}

		// If index == start of parent path, then this is a file under the root
		// directory, and the parent is the device root, so return the root
		// path.
		else if (index == 0) {
			// If this IS a root device path, return an empty string since there
			// is no parent for this path.
			if (mFullPath.equals(mDevice.getSeparator())) {
				return "";
			}

			return mFullPath.substring(0, index + 1);
		} else {
			return mFullPath.substring(0, index);
		}
	}

	/**
	 * Get name of the parent folder
	 *
	 * @return Name of the parent folder. This may be an empty string. This
	 *         parent folder may not actually exist.
	 */
	public String getParentName() {
		return getNameOfPath(getParentPath());
	}

	/**
	 * Gets if the file represented by this object is a normal file, that is,
	 * not a folder.
	 */
	public boolean isFile() throws DeviceException {
		return !isFolder();
	}

	/**
	 * Gets if the file represented by this object is a folder
	 *
	 * @return true for folders, false for files
	 * @throws DeviceException
	 */
	public boolean isFolder() throws DeviceException {
		return getAttrs().isFolder();

	}

	/**
	 * Get if the current file is readable
	 *
	 * @return always true for device files
	 */
	public boolean isReadable() {
		return true;
	}

	/**
	 * Get if the current file is writable
	 *
	 * @return always true for device files
	 */
	public boolean isWritable() {
		return true;
	}

	/**
	 * List files contained in this file if it is a folder
	 *
	 * @return Sorted array with a file object for each file in this folder.
	 *         Returns null if this is not a folder.
	 * @throws DeviceException
	 */
	public IPXFile[] nonThreadedListFiles() throws DeviceException {
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();

		try {
			if (!isFolder())
				return null;
			FileAttributes[] fileattrs = PXConnectApp.getInstance().getConnectAPI()
					.enumDirectory(mFullPath);

			IPXFile[] files = new IPXFile[fileattrs.length];
			for (int i = 0; i < fileattrs.length; i++) {
				PXFile file = new PXFile(mDevice, mDevice.makeFullPath(mFullPath,
						fileattrs[i].getName()));
				// Seed each child with the attributes from the listing, so the sort's isFolder()
				// calls need no extra round trip per file.
				file.mAttrs = fileattrs[i];
				files[i] = file;
			}
			// Sorts with compareTo: folders before files, then by collated lower-case display
			// name.
			Arrays.sort(files);
			return files;

		} catch (DeviceNotConnectedException e) {
			getDevice().setNonResponsive();
			throw e;
		} catch (DeviceException e) {
			// isFolder() reads the attributes cached earlier in this method. A folder that
			// vanished is reported as a missing folder.
			if (e.getMessage().equals("Error.DeviceFileNotFound") && isFolder()) {
				throw new DeviceException("Error.DeviceFolderNotFound");
			} else {
				throw e;
			}

		}
	}

	private static IPXFile[] currentDirListing = null;
	private static DeviceException currentDirListingException = null;

	public IPXFile[] listFiles() throws DeviceException {
		// The listing result and error are static fields shared by every instance, so the class
		// lock lets only one listing run at a time.
		synchronized (this.getClass()) {
			// Clear the previous call's results so they can't be returned again.
			currentDirListing = null;
			currentDirListingException = null;
			new CouldTakeAwhile(new Runnable() {
				public void run() {
					try {
						currentDirListing = nonThreadedListFiles();
					} catch (DeviceException ex) {
						currentDirListingException = ex;
					}
				}
			}).start();
			// The results are read as soon as start() returns, so this relies on start() having
			// finished running the task.
			if (currentDirListingException != null)
				throw currentDirListingException;
			return currentDirListing;
		}
	}

	// Return a file we can use to make a unique copy of a file
	protected PXFile mkUniqueCopyFile(String prefix1, String prefix2,
			String filename) throws DeviceException {
		PXFile file = null;
		int num = 1;
		// Tries "P1 P2 name", then "P1 (2) P2 name" up to "P1 (998) P2 name". Returns null when
		// every candidate already exists.
		while ((null == file) && (num < 999)) {
			if (num == 1) {
				file = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
						prefix1 + " " + prefix2 + " " + filename));
			} else {
				file = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
						prefix1 + " (" + num + ") " + prefix2 + " " + filename));
			}
			if (file.doesExist()) {
				++num;
				file = null;
			}
		}
		return file;
	}

	/**
	 * Copies srcFile into the folder represented by this object. A file from
	 * this device is copied on the device, getting a unique name if it is
	 * copied into its own folder. A host file is sent to the device.
	 *
	 * @param srcFile
	 *            The file to copy
	 * @param status
	 *            Status listener which will be signaled during the copy process
	 * @throws DeviceException
	 */
	public void copyFrom(IPXFile srcFile, PXStatus status)
			throws DeviceException {
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();

		// Get connectivity APIs
		IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();

		// Create string name of full path of file we are copying to
		String destFullPath = getDevice().makeFullPath(getFullPath(),
				srcFile.getName());

		// The destination must be a folder. If the source is already in that
		// folder, the copy gets a unique name.
		if (doesExist() && !isFolder()) {
			// Copying onto an existing plain file is reported through status, not thrown.
			status.setError("InternalError.MustCopyToFolder");

		} else if (srcFile instanceof PXFile) {
			// Copying into the source's own folder would overwrite the source, so the copy gets a
			// unique name.
			if (srcFile.getParentPath().equals(getFullPath())) {
				PXFile destFile = mkUniqueCopyFile(
						ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
						ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
						srcFile.getName());
				destFullPath = destFile.getFullPath();
			}
			try {
				connectAPI.copyFile(srcFile.getFullPath(), destFullPath, status);
			} catch (DeviceNotConnectedException e) {
				getDevice().setNonResponsive();
				throw e;
			}

		} else if (srcFile.isFolder()) {
			status.setError("InternalError.CantSendFolder");

		} else
		// If the file is a host file, use the send API
		{
			// Compared by identity with the host device object. Any other device's file is
			// rejected.
			if (srcFile.getDevice() == PXConnectApp.getInstance().hostAsDevice()) {
				try {
					connectAPI.sendFile(srcFile.getFullPath(), destFullPath,
							status);
				} catch (DeviceNotConnectedException e) {
					getDevice().setNonResponsive();
					throw e;
				}
			} else {
				status.setError("Error.BadSendDestination");
			}
		}
	}

	/**
	 * Creates a folder with the name of this file. Note that this file should
	 * not exist.
	 *
	 * @throws MkDirException
	 * @throws DeviceException
	 */
	public void mkDir() throws DeviceException {
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();

		IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();
		try {
			connectAPI.mkDir(getFullPath());
		} catch (DeviceNotConnectedException e) {
			getDevice().setNonResponsive();
			throw e;
		}
	}

	/**
	 * Create a unique folder in the current directory
	 *
	 * @param prefix
	 *            prefix used for dir in question
	 * @return Object to folder created in current directory
	 * @throws MkDirException
	 * @throws DeviceException
	 */
	public IPXFile mkUniqueChildDir(String prefix) throws DeviceException {
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();

		PXFile file = null;
		int num = 1;
		// Tries prefix1 to prefix998. MkDirException is thrown if all of them exist.
		while ((null == file) && (num < 999)) {
			file = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
					prefix + num));
			if (file.doesExist()) {
				++num;
				file = null;
			}
		}
		if (null == file)
			throw new MkDirException();
		file.mkDir();
		return file;
	}

	/**
	 * Delete file represented by this IPXFile object.
	 *
	 * @throws DeviceException
	 *             Exception indicating what happened while trying to delete the
	 *             file.
	 */
	public void delete() throws DeviceException {
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();

		IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();
		try {
			if (isFile()) {
				connectAPI.delete(getFullPath());
			} else {
				// User cannot delete our device root folder
				if (this.equals(getDevice().getRoot())) {
					throw new DeleteFileException();
				}

				connectAPI.rmDir(getFullPath());
			}
		} catch (DeviceNotConnectedException e) {
			getDevice().setNonResponsive();
			throw e;
		}
	}

	/**
	 * Rename the file represented by this object. Files keep their extension.
	 * A blank name does nothing.
	 *
	 * @param newNameMinusExtension
	 *            (in) This should be the new name without the extenion.
	 * @throw Throws Connection exeption and exceptions if the given file name
	 *        was invalid.
	 */
	public void rename(String newNameMinusExtension) throws DeviceException {
		// A blank name is ignored before any device check.
		if (newNameMinusExtension.trim().length() == 0)
			return;
		if (getDevice().isNonResponsive())
			throw new DeviceNotConnectedException();
		// User cannot rename our device root folder
		if (getDevice().getRoot().equals(this)) {
			throw new RenameFileException();
		}
		IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();
		try {
			// Create new full path and rename all the objects
			String newName = isFile() ? (newNameMinusExtension + getExtension())
					: newNameMinusExtension;
			connectAPI.rename(getFullPath(), newName);
			// The local path changes only after the device rename succeeds. Cached attributes are
			// kept.
			mFullPath = getDevice().makeFullPath(getParentPath(), newName);
		} catch (DeviceNotConnectedException e) {
			getDevice().setNonResponsive();
			throw e;
		} catch (RenameFileException e) {
			// doesExist() re-queries the device, so this reflects the state after the failed
			// rename.
			if (!doesExist()) {
				// Old file does not exist, so report the rename as failed.
				throw new RenameFileException("Error.RenameFailed");
			} else {
				throw e;
			}
		}
	}

	/**
	 * Get a String representation of the file
	 *
	 * @return String the full path to the file prepended by the device
	 */
	public String toString() {
		return getDevice().getTypeName() + ":" + getFullPath();
	}

	/**
	 * Get size of file in bytes.
	 *
	 * @return long The size of the file in bytes
	 */
	public long getSize() throws DeviceException {
		return getAttrs().getSize();
	}

	/**
	 * Get hierarchical name of file: the folder names which lead to this file,
	 * split at the device separator after dropping the leading character. An
	 * empty path gives a single empty string.
	 *
	 * @return A String array of folder names
	 */
	public String[] getHierarchy() {
		if (mFullPath.equals("")) {
			return new String[] { "" };
		} else {
			// The leading character is dropped before splitting, so "/a/b" gives {"a", "b"}.
			return mFullPath.substring(1).split(mDevice.getSeparator());
		}
	}

	private FileAttributes getAttrs() throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		// Avoid a round trip for empty paths
		if ((getFullPath() == null) || (getFullPath().length() == 0)) {
			mAttrs = new FileAttributes();
		} else if (null == mAttrs) {
			try {
				mAttrs = PXConnectApp.getInstance().getConnectAPI()
						.getFileAttributes(getFullPath());
			} catch (DeviceNotConnectedException e) {
				getDevice().setNonResponsive();
				throw e;
			}
		}
		return mAttrs;
	}

	/************************************************************/
	/* Comparable Interface Implementation */
	/************************************************************/
	private final static Collator collator = Collator.getInstance(Locale.getDefault());

	public int compareTo(Object o) {
		// If other IPXFile, sort directories first
		if (o instanceof IPXFile) {
			IPXFile other = (IPXFile) o;
			String thisPrefix = "";
			String otherPrefix = "";

			// If we are a folder, prepend with '1', else prepend with '2'.
			// This sorts folders before files.
			try {
				// If either lookup throws, both prefixes stay empty and the order falls back to
				// display name alone.
				thisPrefix = this.isFolder() ? FOLDER_PREFIX : FILE_PREFIX;
				otherPrefix = other.isFolder() ? FOLDER_PREFIX : FILE_PREFIX;
			} catch (DeviceException ignored) {
			}

			String prepended = thisPrefix + this.getDisplayName();
			String otherPrepended = otherPrefix + other.getDisplayName();

			// Both strings are lower-cased before the locale collator compares them.
			return collator.compare(prepended.toLowerCase(),
					otherPrepended.toLowerCase());

		} else {
			return this.toString().compareTo(o.toString());
		}
	}

	// Returns the Icon for this File
	public Icon getIcon() throws DeviceException {
		if (this.isFolder())
			return folderIcon;
		else
			return fileIcon;
	}

	// Returns the String type for this File
	public String getTypeString() throws DeviceException {
		return this.isFolder() ? folderDescription : fileDescription;
	}

	/**
	 * Get last modified date of file
	 *
	 * @return A long representing when this file was modified. The return value
	 *         is the number of milliseconds since January 1, 1970, 00:00:00
	 *         GMT.
	 * @throws DeviceException
	 */
	public long getModifiedDate() throws DeviceException {
		// The device reports seconds. For example, 1000 s becomes 1,000,000 ms.
		return getAttrs().getDate() * 1000L;

	}

	public boolean isConverted() {
		return mIsConverted;
	}

	public void setIsConverted(boolean isConverted) {
		mIsConverted = isConverted;
	}

	/**
	 * The device is not compared, so equal paths on different devices are equal.
	 */
	public boolean equals(Object obj) {
		if ((obj instanceof PXFile)
				&& (((PXFile) obj).getFullPath().equals(getFullPath()))) {
			return true;
		}

		return false;
	}

}
