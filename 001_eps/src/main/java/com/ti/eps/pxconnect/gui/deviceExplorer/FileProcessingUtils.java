package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Vector;

/**
 * Utility class for creating lists of files
 *
 *
 */
public class FileProcessingUtils {

	/**
	 * Builds and returns a list of files before processing one or more source
	 * folder tree structures
	 *
	 * @param fileArray
	 *            an array of files that are the root of one or more
	 *            folder-trees to loop through and create the list
	 * @return list of IPXFile objects contained in the given folder
	 * @throws DeviceException
	 */
	public static Vector expandFoldersInFileArray(IPXFile fileArray[])
			throws DeviceException {
		// <IPXFile>
		Vector vector = new Vector(fileArray.length);
		// Depth-first pre-order: each folder comes before its contents. Example: [A (holding x,
		// y), b] gives [A, x, y, b]; an empty array gives an empty vector.
		for (int i = 0; i < fileArray.length; i++) {
			vector.add(fileArray[i]); // add the file itself to the vector
			if (fileArray[i].isFolder()) {
				// Recursion depth follows folder depth; a DeviceException from any level aborts
				// the whole expansion.
				vector.addAll(expandFoldersInFileArray(fileArray[i]
						.listFiles()));
			}
		}
		return vector;
	}

	/**
	 * Determines the current destination folder for the given fileSource and
	 * destinationFolder.
	 *
	 * This method examines the given fileSource and removes the rootCopiedFrom
	 * portion of its parent file. The remaining part is the directory structure
	 * from where the rootCopiedFrom was, to fileSource. In essence, this
	 * function is investigating fileSource, determining what its local folder
	 * and tree structure is, then building a path in the destinationFolder that
	 * mimics the portion of the tree structure from the rootCopiedFrom to
	 * fileSource. The folder for that path is returned.
	 *
	 * @param rootCopiedFrom
	 * @param fileSource
	 * @param rootCopiedTo
	 * @return returns null if the destinationFolder is null.
	 */
	public static IPXFile determineCurrentDestFolder(String rootCopiedFrom,
			IPXFile fileSource, IPXFile rootCopiedTo) {
		if (null == rootCopiedTo)
			return null;

		// get the part after rootCopiedFrom portion of fileSource
		String subFolder = fileSource.getParentPath().substring(
				rootCopiedFrom.length());
		// Only one leading character is stripped below, so this assumes a single-character
		// separator.
		String separator = fileSource.getDevice().getSeparator();

		// need to remove the initial file separator char, otherwise
		// the filename will start with file separator
		if (subFolder.startsWith(separator))
			subFolder = subFolder.substring(1);

		// special case:
		// rootCopiedFrom is "" (empty) and a device file is copied
		// to the host, so the path is placed below the documents folder
		if (fileSource instanceof PXFile) {
			if (rootCopiedFrom.equals("")) {
				if (rootCopiedTo instanceof PXHostFile) {
					// Uses the host's file.separator because the resulting path is resolved on the
					// host.
					subFolder = ResourceManagement.getRes().getString(
							"NameOfDocumentsFolder")
							+ System.getProperty("file.separator")
							+ subFolder;
				}
			}
		}

		return rootCopiedTo.getDevice().getFile(
				rootCopiedTo.getFullPath(),
				subFolder);
	}

	/**
	 * Folders are in the expanded list too, so their own getSize() values are added along with
	 * their files' sizes.
	 */
	public static long CalcTotalSizeOfDocuments(IPXFile[] fileArray)
			throws DeviceException {
		Vector fileList = FileProcessingUtils.expandFoldersInFileArray(fileArray);
		long totalsize = 0;
		for (int i = 0; i < fileList.size(); i++) {
			IPXFile f = (IPXFile) fileList.elementAt(i);
			totalsize += f.getSize();
		}
		return totalsize;
	}


}
