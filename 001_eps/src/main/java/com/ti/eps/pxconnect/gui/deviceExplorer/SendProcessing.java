/*
 * Copies files onto a destination folder, from the host file system or from a device, while
 * showing a modal progress dialog. A drag-and-drop Transferable is first turned into an array of
 * files. The main entry point checks that array for folders copied into themselves and for
 * hierarchy-depth limits, expands folders into single entries, and copies them one at a time on a
 * worker thread. During each copy it polls a PXStatus to drive the dialog. Folders are created on
 * the target rather than copied, and a folder copied into its own parent gets a uniquely named
 * copy. The singleton's fields are reused by every run, and runs are serialized by locking the
 * instance.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SendProcessing {
	/**
	 * Replaced by initProgressDialog at the start of each run and read by the runnables queued to
	 * the UI thread, so it must be set before any of them is queued.
	 */
	private ProgressDialog progressDialog;
	private IPXConnectApp app = PXConnectApp.getInstance();
	private IUserInfoAndPrompt infoAndPrompt;
	private IFileConversionAPI fileConversionAPI;
	/**
	 * Set the first time the missing-conversion-API message is shown and never cleared, so the
	 * message appears at most once for the life of the singleton.
	 */
	private boolean FileConversionNotLoadedErrorHasBeenDisplayed = false;


	private static SendProcessing sInstance = null;
	/**
	 * Created lazily on first call; every caller then shares one instance and its per-run fields.
	 */
	public static SendProcessing getInstance() {
		if (null == sInstance) {
			sInstance = new SendProcessing();
		}
		return sInstance;
	}

	private SendProcessing() {
	}
	/**
	 * Host files arrive as javaFileListFlavor and are wrapped through the host device, while
	 * device files arrive as the DeviceFileList flavor already as IPXFile. A transfer offering
	 * neither flavor does nothing. Flavor and I/O failures are printed and end the drop.
	 */
	public void doSendProcessing(Transferable tr, IPXFile destFolder,
			 final IRefreshable refreshable) {
		try {
			IPXConnectApp app = PXConnectApp.getInstance();

			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List fileList = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
				IPXFile[] ipxfilelist = new IPXFile[fileList.size()];
				for (int i = 0; i < fileList.size(); ++i) {
					File file = (File)fileList.get(i);
					ipxfilelist[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
				}
				
				// A single OS-type file dropped on a device folder (PXFile) is installed as an
				// operating system instead of copied. With more than one file, or onto a host
				// folder, it is copied like any other file.
				if ((ipxfilelist.length == 1) && SupportedFileTypes.isOSType(ipxfilelist[0].getName()) 	&& (destFolder instanceof PXFile)) {
					InstallOSAction.installOS(ipxfilelist[0].getFullPath());
				} else {
					SendProcessing.getInstance().doSendProcessing(ipxfilelist,destFolder, refreshable);
				}
				
			} else if (tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
				List fileList = (List)tr.getTransferData(DeviceFileList.deviceFileListFlavor);
				IPXFile[] ipxfilelist = (IPXFile[])fileList.toArray(new IPXFile[fileList.size()]);
				SendProcessing.getInstance().doSendProcessing(ipxfilelist, destFolder, refreshable);
			}

		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the device still responds before starting, then runs the full copy with the
	 * default title and no completion or cleanup callbacks.
	 */
	public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder,
			final IRefreshable refreshable) {
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		doSendProcessing(fileArray, origDestFolder, refreshable, null, null, null);
	}

	/**
	 * A null destination returns at once, without opening the dialog. All other work runs on a new
	 * thread that holds the instance lock, so a second send waits until the first has finished.
	 * runOnSuccessfulCompletion runs only when the loop visits every file without breaking.
	 * runCleanup runs after the copy attempt whatever its outcome, but not when the selection is
	 * rejected before the dialog opens.
	 */
	public void doSendProcessing(
			final IPXFile[] fileArray, final IPXFile origDestFolder,
			final IRefreshable refreshable,
			final String altProgTitle, final Runnable runOnSuccessfulCompletion,
			final Runnable runCleanup) {
		if (null == origDestFolder) {
			return;
		}
		new Thread() {
			public void run() {

				synchronized (SendProcessing.this) {

					final IPXFile destFolder = origDestFolder;

					boolean badRelationship = false;
					for (int i = 0; i < fileArray.length; ++i) {
						// The OR short-circuits, so the check stops once one folder is found going
						// into itself or one of its descendants.
						badRelationship = badRelationship || badSrcDestRelationship(fileArray[i], destFolder);
					}
					if (fileArray.length == 0
							|| badRelationship) {
						// The dialog has not been created yet, so finalWrapup gets null and only
						// refreshes the view and clears the busy state.
						finalWrapup(null, refreshable);
						return;
					}
					infoAndPrompt = app.getUserInfoAndPrompt();
					fileConversionAPI = app.getFileConversionAPI(); 
					
					boolean unsupportedFilesWereSkipped = false; 
							
					boolean unsupportedFilesWereNotConverted = false; 

					boolean yesToAll = false;
					boolean duplicateSelectedFilesFolders = false;

					// Maps the full path a folder would have had on the target to the path of the
					// uniquely named copy made in its place, so entries beneath that folder are
					// redirected into the copy.
					HashMap destFolderToCopyNameMap = new HashMap();

					IPXFile firstElementOfArray = fileArray[0];
					// The folder animation is used when the first selected item has the same
					// implementation class as the destination, for example a device file onto a
					// device folder. Otherwise the plain transfer animation is used.
					ImageIcon icon = firstElementOfArray.getClass().equals(origDestFolder.getClass())
							? UIUtilities.createImageIcon("phx_xfer_animation_folder.gif") 
							: UIUtilities.createImageIcon("phx_xfer_animation.gif");
					// Blocks this worker thread until the dialog is visible.
					initProgressDialog(icon);


					try {
						// Expand folders so that each file is copied
						// separately and the dialog can show which file
						// is currently being copied.
						Vector expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(fileArray);

						// At this point we want an array of File objects
						// (not a Vector) so convert it
						IPXFile[] expandedFileArray = (IPXFile[])expandedFileVector.toArray(new IPXFile[expandedFileVector.size()]);

						// Checked on the expanded list, so nested folders and their files count
						// toward the depth limit.
						if (hierarchyRuleViolated(expandedFileArray, destFolder)) {
							throw new DeviceHierarchyException();
						}

						// Decided once from the first original selection: when its parent is the
						// destination, the already-present prompt is skipped for every file in the
						// run.
						if (srcParentEqualsDest(firstElementOfArray, destFolder)) {
							duplicateSelectedFilesFolders = true;
						}

						String srcParentFolder = null;
						IPXFile currentDestFolder = destFolder;

						MainFrame.busy(true);

						// From here the base for each entry's destination is the parent of the
						// first expanded entry.
						firstElementOfArray = expandedFileArray[0];
						int numOfFiles = expandedFileArray.length;

						// Declared outside the loop so that afterwards the index shows whether the
						// loop ran to the end or broke early.
						int currentFileIndex = 0;
						for (; currentFileIndex < numOfFiles; ++currentFileIndex) {
							IPXFile convertedFile = null;
							try {
								if (progressDialog.hasBeenCanceled()) {
									break;
								}

								IPXFile fileFromArray = expandedFileArray[currentFileIndex];

								if (null == srcParentFolder) {
									srcParentFolder = firstElementOfArray.getParentPath();
								}

								// The chosen destination may still be redirected below by the
								// rename map.
								currentDestFolder = FileProcessingUtils.determineCurrentDestFolder(srcParentFolder, fileFromArray, destFolder);

								Iterator it = destFolderToCopyNameMap.keySet().iterator();
								String currentDestPath = currentDestFolder.getFullPath();
								String newPath = null;
								String unAlteredPath;
								// Prefix match: a destination starting with a replaced path has
								// that prefix swapped for the copy's path. For example, with the
								// map entry "/D/F" to "/D/P F", the path "/D/F/G" becomes "/D/P
								// F/G". The first matching key in HashMap iteration order is used.
								while (it.hasNext()) {
									unAlteredPath = (String)it.next();
									if (currentDestPath.indexOf(unAlteredPath) == 0) {
										newPath = (String)destFolderToCopyNameMap.get(unAlteredPath)
											+ currentDestPath.substring(unAlteredPath.length());
										break;
									}
								}

								if (null != newPath) {
									currentDestFolder = currentDestFolder.getDevice().getFile(newPath);
								}

								String fileDisplayName = fileFromArray.getDisplayName();
								String sourceFileParentFolderName = fileFromArray.getParent().getDisplayName();
								String currentDestFolderName = currentDestFolder.getDisplayName();

								boolean fileConversionFailed = false;
								// Convert file if necessary
								if (fileConversionAPI.isConversionAllowed(fileFromArray,destFolder)) {
									if (fileFromArray.isConvertibleToSupported()) {
										try {
											// A host file that vanished after selection shows a
											// host I/O error and refreshes the computer browser,
											// and the break then ends the whole run. If there is
											// no main frame, the run ends with no message.
											if (!fileFromArray.doesExist()) {
												MainFrame mainFrame = (MainFrame)MainFrame.getMainFrame();
												if (mainFrame != null) {
													String msg = ResourceManagement.getRes()
														.getString("Error.DeviceFileXfer.HostIOFailed");
													infoAndPrompt.displayError(msg);
													mainFrame.getTabbedView().getDeviceExplorer()
														.getComputerFileBrowser().refresh();
												}
												break;
											}
											// The file is converted to the connected device's
											// default type in a temporary file. That file then
											// stands in for the source for display and copy, and
											// the finally block deletes it after this iteration.
											String supportedExtension = app.connectedDevice()
												.getDeviceInfo().getDefaultFileTypeExtension();
											convertedFile = fileFromArray.convertToTempFile(
													supportedExtension);
											fileDisplayName = convertedFile.getDisplayName();
											fileFromArray = convertedFile;
										} catch (DeviceException de) {
											// A failed conversion does not stop the run: this file
											// is not copied, and the final message reports the
											// failure.
											fileConversionFailed = true;
										}
									} else {
										/*
											A file that is not a folder, is not a document file type
											and cannot be converted to a supported type is skipped
											while the conversion api is not available. The conversion
											api error is shown only once.
										*/
										if (!fileFromArray.isFolder() &&
											!SupportedFileTypes.isDocumentFileType(fileFromArray.getName()) &&
											!fileConversionAPI.isFileConversionAPIAvailable()) {
											if (!FileConversionNotLoadedErrorHasBeenDisplayed) {
												String message = ResourceManagement.getRes().getString("Error.FileConversionAPIFailedToLoad");
												infoAndPrompt.displayInfo(message);
												FileConversionNotLoadedErrorHasBeenDisplayed = true;
											}
											// The skipped file leaves the dialog untouched for
											// this index.
											continue;
										}
									}
								}

								setCurrentFileOnTransferInfoOnDialog(altProgTitle, currentFileIndex,
									numOfFiles, fileDisplayName,
									sourceFileParentFolderName, currentDestFolderName);

								// check if the file already exists in the
								// destination folder
								final IPXFile file = fileFromArray;
								IPXFile fileOnTarget = currentDestFolder.getDevice()
									.getFile(currentDestFolder.getFullPath(),	file.getName());
								// Looked up by the source name in the possibly redirected
								// destination folder.
								boolean fileAlreadyPresent = fileOnTarget.doesExist();

								// Folders are only created on the target. When a
								// folder is copied into its own parent, a uniquely
								// named copy is created and a name map redirects
								// the files inside it.
								if (file.isFolder()) {
									// Compared with the original destination, so only folders
									// whose parent is that destination get a unique copy. Deeper
									// folders go through the rename map instead.
									if (srcParentEqualsDest(file, origDestFolder)) {
										IPXFile uniqueNameFolder = mkUniqueCopyFolder(
											ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
											ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
											fileOnTarget);
										uniqueNameFolder.mkDir();
										// The key is the target path the folder would have had,
										// which is what later destination paths start with.
										destFolderToCopyNameMap.put(fileOnTarget.getFullPath(),	uniqueNameFolder.getFullPath());
									} else {
										if (!fileAlreadyPresent) {
											fileOnTarget.mkDir();
										}
									}
									// Folders need no transfer, so the loop moves on without
									// changing the dialog or the yes-to-all state.
									continue;
								}

								if (fileAlreadyPresent
									&& !yesToAll
									&& !duplicateSelectedFilesFolders) {
									String message = ResourceManagement.getFormattedString(
										"SendFile.AlreadyPresent.Message",
										new String[] {
											file.getDisplayName()
										});
									// 1 skips this file, 2 stops the run and 3 overwrites this
									// file and every later one. Any other value overwrites this
									// one file only.
									int rc = infoAndPrompt.displayYesYesToAllNoCancelPrompt(message);
									if (1 == rc) {
										continue;
									} else if (3 == rc) {
										yesToAll = true;
									} else if (2 == rc) {
										break;
									}
								}

								// Cancel is not allowed while overwriting an
								// existing file, unless copying into the
								// source's own parent folder
								boolean enableCancelButton = (!fileAlreadyPresent ||
									srcParentEqualsDest(file, currentDestFolder));
								setProgressDialogCancelButtonEnabled(
									enableCancelButton);

								// A fresh status for each file. copyFile runs on its own thread
								// and reports progress, errors and cancellation through this
								// object, which this thread polls.
								final PXStatus status = new PXStatus();
								final IPXFile theCurrentDestFolder = currentDestFolder;

								if (!fileConversionFailed) {
									new Thread() {
										public void run() {
											app.copyFile(file, theCurrentDestFolder, status);
										}
									}.start();

									// Every 25 ms a cancel click is forwarded to the status and
									// the current percentage is posted to the dialog. The loop
									// ends once the copy thread marks the status as no longer in
									// progress.
									while (status.inProgress()) {
										if (progressDialog.hasBeenCanceled()) {
											status.cancel();
										}

										SwingUtilities.invokeLater(new Runnable() {
											public void run() {
												progressDialog.setProgress(status.progressPercentage());
												progressDialog.setIndeterminate(false);
											}
										});
										SendProcessing.sleep(25); // for status update to propogate
									}
								} else {

									// With no copy started, the status stays unchanged and the
									// checks below only record the conversion failure.
									unsupportedFilesWereNotConverted = true;
								}
								// The error is shown from its resource key. For a bad path or a
								// host I/O failure, the browser on the source file's side is
								// refreshed on the UI thread. The run then stops.
								if (status.errorOccured()) {
									infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											DeviceExplorer deviceExplorer = ((MainFrame)MainFrame.getMainFrame())
												.getTabbedView().getDeviceExplorer();
											String error = status.getError();
											if (error.equals("Error.DeviceFileXfer.Get.BadPath")
												|| error.equals("Error.DeviceFileXfer.HostIOFailed")) {
												if (file instanceof PXFile) {
													deviceExplorer.getDeviceFileBrowser().refresh();
												} else if (file instanceof PXHostFile) {
													deviceExplorer.getComputerFileBrowser().refresh();
												}
											}
										}
									});
									SendProcessing.sleep(250);
									break;
								}
								// A cancelled copy shows a message and stops the run, so the
								// success callback does not run.
								if (status.hasBeenCancelled()) {
									infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OperationCancelled"));
									break;
								}
								// Posts the final percentage for this file before the next
								// iteration resets the bar to 0.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										progressDialog.setProgress(status.progressPercentage());
										progressDialog.setIndeterminate(false);
									}
								});
								SendProcessing.sleep(1);

								// copyFile may report through the error detail that unsupported
								// files were skipped. The flag only affects the closing message.
								if (null != status.getErrorDetail()
									&& status.getErrorDetail().equals(
										"SendFile.UnsupportedFilesSkipped.Message")) {
									unsupportedFilesWereSkipped = true;
								}
							} finally {
								// Runs on every exit from the iteration, including break and
								// continue, so no temporary converted file is left behind.
								if (null != convertedFile
										&& convertedFile.doesExist()) {
									convertedFile.delete();
								}
							}
						}

						// Looks like we didn't exit the loop early so copy
						// was OK
						if (currentFileIndex >= numOfFiles) {
							String errorMessageKey = getLastInfoMessage(unsupportedFilesWereSkipped,unsupportedFilesWereNotConverted);
							
							if (null != errorMessageKey) {
								infoAndPrompt.displayInfo(ResourceManagement.getString(errorMessageKey));
							}
							
							if (null != runOnSuccessfulCompletion) {
								runOnSuccessfulCompletion.run();
							}
						}
					} catch (DeviceException e) {
						// Any DeviceException that reaches here ends the run, including
						// DeviceHierarchyException and failures creating folders. Its message is
						// looked up as a resource key.
						infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
					} finally {
						if (null != runCleanup) {
							runCleanup.run();
						}
						finalWrapup(progressDialog, refreshable);
					}
				}
			}
		}.start();
	}

	/**
	 * Modal dialog ranging from 0 to MAX_OPERATION_PROGRESS, kept indeterminate while folders are
	 * expanded. It is shown through invokeLater and then polled every 100 ms. This must run off
	 * the event dispatch thread, because there the queued show could never run and the poll would
	 * spin forever.
	 */
	private void initProgressDialog(ImageIcon icon) {
		progressDialog = new ProgressDialog(
			infoAndPrompt.getMainFrame(),
			true, 0, PXStatus.MAX_OPERATION_PROGRESS);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setSize(400, 300);
		progressDialog.setImage(icon);

		// First we are doing a sweep of the directory tree that was selected
		// for copy. Tell the user this is happening.
		final String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setTitle(title);
				progressDialog.setVisible(true);
			}
		});

		// Wait for the progressBar to become visible
		while (!progressDialog.isVisible()) {
			sleep(100);
		}
	}

	/**
	 * The title pattern receives a 1-based file number and the total, so index 0 of 5 gives "1"
	 * and "5". An alternate title must contain the same two placeholders to show them. The bar is
	 * reset to 0 for the new file.
	 */
	private void setCurrentFileOnTransferInfoOnDialog(
			final String dialogTitle, final int fileNumber,
			final int totalFiles, final String fileDisplayName,
			final String sourceFileParentFolderName,
			final String currentDestFolderName) {
		 SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String title = dialogTitle;
				if (null == title) {
					title = ResourceManagement.getRes().getString("SendFile.Progress.Title");
				}
				title = MessageFormat.format(title,
					Integer.toString(fileNumber + 1), // since index starts at zero
					Integer.toString(totalFiles));

				SendProcessing.this.progressDialog.setTitle(title);

				String message = ResourceManagement.getFormattedString("SendFile.Progress.Message",
					new String[] {
						fileDisplayName,
						sourceFileParentFolderName,
						currentDestFolderName
					});
				progressDialog.setMessage(message);
				SendProcessing.this.progressDialog.setProgress(0);
			}
		});
	}

	/**
	 * Waits until the UI thread has applied the button state, so it is in place before the copy
	 * starts. Interruption and exceptions from the update are ignored.
	 */
	private void setProgressDialogCancelButtonEnabled(
			final boolean enableCancelButton) {
		try { // invokeAndWait blocks until the dialog has been updated.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progressDialog.enableCancelButton(
						enableCancelButton);
				}
			});
		} catch (InterruptedException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * Combines the two flags into one message key. With neither flag set it returns null, and no
	 * message is shown.
	 */
	private String getLastInfoMessage(
			final boolean unsupportedFilesWereSkipped, final boolean unsupportedFilesWereNotConverted) {
		String errorMessageKey = null;
		if (unsupportedFilesWereSkipped) {
			if (unsupportedFilesWereNotConverted) {
				errorMessageKey  = "Error.UnsupportedFilesSkippedAndFileConversionFailed"; 
			} else {
				errorMessageKey = "SendFile.UnsupportedFilesSkipped.Message";
			}
		} else if (unsupportedFilesWereNotConverted) {
			errorMessageKey  = "Error.FileConversionFailed"; 
		}
		return errorMessageKey;
	}

	/**
	 * Queues the UI-thread cleanup: hide the dialog, update the status, refresh the view and clear
	 * the busy state. notify() requires the caller to hold this instance's lock, which the worker
	 * thread does; it wakes one thread waiting on the instance.
	 */
	protected void finalWrapup(
			final ProgressDialog dlgProg, final IRefreshable refreshable) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != dlgProg) {
					dlgProg.setVisible(false);
				}
				PXConnectApp.getInstance().updateStatus();

				if (null != refreshable) {
					refreshable.refresh();
				}

				MainFrame.busy(false);
			}
		});

		notify();
	}

	/**
	 * Tries names beside the folder. Number 1 gives "prefix1 prefix2 name"; later numbers give
	 * "prefix1 (n) prefix2 name", so n=2 gives "P1 (2) P2 name". It returns the first name that
	 * does not exist, or null after 998 taken names, and does not create the folder.
	 */
	protected IPXFile mkUniqueCopyFolder(String prefix1,
			String prefix2, IPXFile folder)	throws DeviceException {
		IPXFile file = null;
		int num = 1;

		while (null == file && num < 999) {
			if (num == 1) {
				file = folder.getDevice().getFile(folder.getParentPath(),
					prefix1 + " " + prefix2 + " "
					+ folder.getDisplayName());
			} else {
				file = folder.getDevice().getFile(folder.getParentPath(),
					prefix1 + " (" + num + ") " + prefix2 + " "
						+ folder.getDisplayName());
			}

			if (file.doesExist()) {
				file = null;
				num++;
			}
		}

		return file;
	}

	/**
	 * Plain string comparison of paths, so the two paths must be spelled the same to match.
	 */
	protected boolean srcParentEqualsDest(IPXFile srcFile, IPXFile destFolder) {
		if (srcFile.getParentPath()
					.equals(destFolder.getFullPath())) {
			return true;
		}
		return false;
	}

	/**
	 * Flags a folder whose destination is itself or lies inside it on the same device, such as
	 * "/A" into "/A" or "/A/B" but not "/AB". A DeviceException counts as no conflict.
	 */
	protected boolean badSrcDestRelationship(IPXFile srcFile, IPXFile destFolder) {
		boolean badRelationship = false;
		try {
			if (destFolder != null && srcFile != null) {
				if (srcFile.getDevice() == destFolder.getDevice()
						&& srcFile.isFolder()) {
					// If the destination is a sub-folder (or even the same)
					// folder as the source
					if ((destFolder.getFullPath() + destFolder.getDevice().getSeparator())
							.indexOf(srcFile.getFullPath() + srcFile.getDevice().getSeparator()) == 0) {
						// Don't allow copying a folder into itself
						badRelationship = true;
					}
				}
			}
		} catch (DeviceException e) {
		}
		return badRelationship;
	}

	/**
	 * Only applies when the destination is on a PXDevice. Each entry's depth below the first
	 * entry's parent is limited. Into the root, which is matched by identity, a folder may be 1
	 * level deep and a file 2. Elsewhere no folder is allowed and a file may be 1 deep. For
	 * example, folder A copied into a non-root folder has depth 1, which is more than 0, so the
	 * rule is violated. The check stops at the first violation.
	 */
	protected boolean hierarchyRuleViolated(
			IPXFile[] srcFileArray, IPXFile destFolder) throws DeviceException {
		boolean ruleViolated = false;

		if (srcFileArray != null && srcFileArray.length >= 1) {

			if (destFolder.getDevice() instanceof PXDevice) {

				PXDevice device = (PXDevice)destFolder.getDevice();
				IPXFile root = device.getRoot();

				IPXFile srcParent = srcFileArray[0].getDevice()
					.getFile(srcFileArray[0].getParentPath());

				int srcParentPathLevels = srcParent.getHierarchy().length;
				int folderLevelsAllowed = (root == destFolder) ? 1 : 0;

				IPXFile srcFile = null;

				for (int i = 0; i < srcFileArray.length && !ruleViolated; ++i) {
					srcFile = srcFileArray[i];

					int addOne = srcFile.isFolder() ? 0 : 1;

					if ((srcFile.getHierarchy().length - srcParentPathLevels)
							> (folderLevelsAllowed + addOne)) {
						ruleViolated = true;
					}
				}
			}
		}

		return ruleViolated;
	}

	/**
	 * Interruptions are swallowed, so the sleep can end early and the thread's interrupt status is
	 * lost.
	 */
	protected static void sleep(long msecs) {
		try {
			Thread.sleep(msecs);
		} catch (InterruptedException e) {
		}
	}

}
