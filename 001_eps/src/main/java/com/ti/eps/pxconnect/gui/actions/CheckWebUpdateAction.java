package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.EulaDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.UpgradePrompt;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.DownloadConnection;
import com.ti.eps.pxconnect.util.webUpdate.DownloadInfo;
import com.ti.eps.pxconnect.util.webUpdate.OSDownloadConnection;
import com.ti.eps.pxconnect.util.webUpdate.SoftwareVersion;
import com.ti.eps.pxconnect.util.webUpdate.UpdateConnection;
import com.ti.eps.pxconnect.util.webUpdate.WebUpdateError;
import com.ti.eps.pxconnect.util.webUpdate.WebUpdateProgress;
import com.ti.et.utils.upgrade.ProductInfo;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;

import javax.swing.WindowConstants;

/**
 * This class handles the website check for updates
 * 
 */
@SuppressWarnings("serial")
public class CheckWebUpdateAction extends ACAction implements WindowConstants {
	/** Serial ID */
	private static final long serialVersionUID = 1L;

	/** Unique action ID */
	private static final String ACTIONID = "WebUpdate";

	/** Product type queried on the web server */
	private static final String PRODUCT_TYPE = "OS";

	/**
	 * The application instance is captured once when the class loads and is shared by all
	 * instances.
	 */
	private static final IPXConnectApp mApp = PXConnectApp.getInstance();

	private ProductInfo mProductInfo = null; // the product info of the latest OS
	private DownloadInfo mDownloadInfo = null; // the download info

	private MainFrame mParentFrame = null;

	/**
	 * The language is fixed once in the constructor from the default locale, upper-cased. For
	 * example, "en" becomes "EN".
	 */
	private String mLanguage = ""; // locale dependent language (e.g. EN)

	private String mPathToOSCopy = ""; // path to OS copy if user wants OS copy

	// available latest version and device version
	private SoftwareVersion mDeviceOSVersion = new SoftwareVersion("");
	private SoftwareVersion mLatestOSVersion = new SoftwareVersion("");

	private WebUpdateProgress mProgressDlg = null;

	private boolean mErrorInProcess;
	private boolean mUserWantsCopy; // store value of user decision

	final WebUpdateError webUpErr = new WebUpdateError();

	/**
	 * Implements the action to check for web updates. It finds out thru com-
	 * munication with a locale dependent web server, the current version of the
	 * software available for the connected device and checks it with the ver-
	 * sion of the software running on the connected device. If there is
	 * update-software available for the connected device the user may decide to
	 * upgrade the device, the EULA of the download product is presented and
	 * supplemental file can also be acquired.
	 * 
	 * @param parentFrame
	 *            the parent frame (main app frame)
	 */
	public CheckWebUpdateAction(MainFrame parentFrame) {
		super(CheckWebUpdateAction.ACTIONID, parentFrame);
		this.mParentFrame = parentFrame;
		// getting the locale dependent language
		this.mLanguage = Locale.getDefault().getLanguage().toUpperCase();
	}

	/**
	 * Executes the action triggered by menu entry.
	 * 
	 * @param e
	 *            the event triggering this action
	 */
	@Override
	public void action(ActionEvent e) {
		this.checkForUpdates();
	}

	/**
	 * Checks for web-updates to the connected device by connecting to a website
	 * and sending the device name. The web-site compares it with
	 * available updates and reports the latest available software version. If
	 * the version is newer than the one installed on the connected device, the
	 * user is asked to decide about an software update download procedure.
	 */

	private void checkForUpdates() {
		this.mProgressDlg = new WebUpdateProgress(this.mParentFrame);

		// connectedDevice() is dereferenced without a check here and below, so a device must be
		// connected when this action runs.
		new CouldTakeAwhile(mApp.getUserInfoAndPrompt().getMainFrame(), 0, new Runnable() {
			@Override
			public void run() {
				mApp.getDeviceInfo(mApp.connectedDevice().getDeviceInfo(), mApp.getCurrentOperationStatus());
			}
		}).start();

		// A device that stopped answering ends the check with an error before any web access.
		if (mApp.connectedDevice().isNonResponsive()) {
			// something broke
			mApp.updateStatus();
			MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer().getDeviceFileBrowser().refresh();

			webUpErr.displayError(WebUpdateError.ERROR_NODEVICE);
			return;
		}

		// This resets the versions, copy path and error flag, so values from a previous run cannot
		// decide this one.
		this.init();

		// check the connection and status of the product on the web
		if (this.isDeviceUpgradable()) {
			// Each step runs only if the previous one returned true. Cancelling, declining or a
			// failed lookup stops the chain.
			if (this.wantToUpgrade()) {
				if (this.getDownloadInfo()) {
					if (this.acceptEula()) {
						this.upgradeOS();
					}
				}
			}
		} else {
			// isDeviceUpgradable also returns false after a cancel or failure. "Up to date" is
			// shown only when neither happened.
			if (!this.mProgressDlg.hasBeenCanceled() && !this.mErrorInProcess) {
				this.letUserKnowOSIsUptoDate();
			}
		}
	}

	/**
	 * Initializes the class' data members.
	 */
	private void init() {
		this.mPathToOSCopy = "";
		this.mDeviceOSVersion.setVersion("");
		this.mLatestOSVersion.setVersion("");
		this.mErrorInProcess = false;
	}

	/**
	 * Checks the latest available version of the product on the website and
	 * updates the instance variable mLatestOSVersion. The precondition for this
	 * is that a connection to the Internet can be established. Please be aware
	 * that this method may throw an exception!
	 */
	private void getLatestOSVersion() throws Exception {
		// get the latest version on website
		try {
			// A failure is rethrown so the worker thread in isDeviceUpgradable sets
			// mErrorInProcess.
			UpdateConnection connection = new UpdateConnection(this.mLanguage, CheckWebUpdateAction.PRODUCT_TYPE, CheckWebUpdateAction.getDeviceName());
			connection.run();
			this.mProductInfo = connection.getProductInfo();
			this.mLatestOSVersion.setVersion(this.mProductInfo.getProductRevision());
		} catch (Exception e) {
			// No OS of this type could be retrieved for the device.
			// Log the issue and pass it on.
			System.err.println("No OS found for this device type");
			throw e;
		}
	}

	/**
	 * Checks if the version of the OS installed on the connected device is
	 * older than the latest version available on website. Precondition is
	 * successful connection to device and network. Running this procedure on
	 * different Thread handles communications error.
	 * 
	 * @return true if the device is upgradable
	 * 
	 */
	private boolean isDeviceUpgradable() {
		// The worker thread waits until the progress dialog is visible before working.
		// hideProgress sits in finally so the dialog closes even on failure. The calling thread
		// meanwhile blocks in showWaitProgress.
		new Thread() {

			@Override
			public void run() {
				try {
					CheckWebUpdateAction.this.mErrorInProcess = false;
					CheckWebUpdateAction.this.mProgressDlg.waitForProgressVisible();
					CheckWebUpdateAction.this.getDeviceOSVersion();
					CheckWebUpdateAction.this.getLatestOSVersion();
				} catch (Exception e) {
					CheckWebUpdateAction.this.mErrorInProcess = true;
				} finally {
					CheckWebUpdateAction.this.mProgressDlg.hideProgress();
				}
			}
		}.start();
		// synchronize with thread created above
		this.mProgressDlg.showWaitProgress();

		// The versions are read only after showWaitProgress returns. The comparison relies on the
		// worker having filled them in by then; after a failure the latest version stays empty.
		if (!this.mErrorInProcess && this.mLatestOSVersion.isGreaterThan(this.mDeviceOSVersion)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Querys the user to decide if an OS upgrade download is required.
	 * 
	 * @return true if the user is willing to upgrade
	 */
	private boolean wantToUpgrade() {

		boolean hasOS = true; // device has OS on it

		boolean selection = false;
		if (this.mProgressDlg.hasBeenCanceled()) {
			return false;
		}

		// check if the device has an OS on it at all
		if (this.mDeviceOSVersion.isNullVersion()) {
			// A null device version means no OS is installed yet, and the prompt is told so.
			hasOS = false; // no OS yet
		}

		UpgradePrompt upgradePrompt = new UpgradePrompt(this.mParentFrame, hasOS);
		// The suggested name is device name, latest version string and OS extension joined.
		upgradePrompt.showDialog(this.getFileName() + CheckWebUpdateAction.getOSFileExtension());
		selection = upgradePrompt.wantToUpgrade();
		this.mUserWantsCopy = upgradePrompt.userWantsCopy();
		this.mPathToOSCopy = upgradePrompt.getPath();
		return selection;
	}

	/**
	 * Retrieve download information from the website
	 * 
	 * @return true on successful retrieval
	 */
	private boolean getDownloadInfo() {

		// This is reset here because the previous step may have left it set.
		this.mErrorInProcess = false;
		// running on different thread to get an updated progress dialog
		new Thread() {

			@Override
			public void run() {
				CheckWebUpdateAction.this.mProgressDlg.waitForProgressVisible();
				// synchronize for progress dialog
				try {
					DownloadConnection connection = new DownloadConnection(CheckWebUpdateAction.this.mLanguage, CheckWebUpdateAction.this.mProductInfo.getProductId(), CheckWebUpdateAction
							.getDeviceName());
					connection.run();
					CheckWebUpdateAction.this.mDownloadInfo = connection.getDownloadInfo();
				} catch (Exception e) {
					CheckWebUpdateAction.this.mErrorInProcess = true;
					System.out.println(e.getMessage());
				} finally {
					CheckWebUpdateAction.this.mProgressDlg.hideProgress();
				}
			}

		}.start();
		// synchronize with the thread
		this.mProgressDlg.showWaitProgress();

		// Returns true only if the download info was fetched without an exception.
		return !this.mErrorInProcess;
	}

	/**
	 * Presents a EULA agreement to the user with a option to accept or reject
	 * the license
	 * 
	 * @return true if the user accepts the license
	 */
	private boolean acceptEula() {

		boolean accept = false;
		EulaDialog eulaDlg = new EulaDialog(this.mParentFrame, this.mDownloadInfo.getEulaText(), this.mProductInfo.getProductName());

		// A cancelled run or missing EULA text (null) leaves accept false, so no upgrade follows.
		if (!this.mProgressDlg.hasBeenCanceled() && this.mDownloadInfo.getEulaText() != null) {
			eulaDlg.showDialog();
			accept = eulaDlg.isLicenseAccepted();
		}
		return accept;
	}

	/**
	 * Downloads, copies and installs an OS upgrade to the connected device.
	 * Running the procedure on a different thread enables the progress dialog
	 * to appear.
	 * 
	 */
	private void upgradeOS() {
		new Thread() {

			@Override
			public void run() {
				CheckWebUpdateAction.this.mProgressDlg.waitForProgressVisible(); // synch
																					// for
																					// progress
																					// dlg
				try {
					File tempOSFile = null;
					String fileName = CheckWebUpdateAction.this.getFileName();
					// File.createTempFile needs a prefix of at least three characters.
					// deleteOnExit removes the file only when the JVM exits, not after the
					// install.
					try {
						tempOSFile = File.createTempFile(fileName, CheckWebUpdateAction.getOSFileExtension());
					} catch (IOException e) {
						// The download steps show their own errors; this one is shown here.
						CheckWebUpdateAction.this.webUpErr.displayError(WebUpdateError.ERROR_IO);
						throw e;
					}
					tempOSFile.deleteOnExit();
					// The order is download to the PC, then the optional user copy, then install
					// on the device. Each step returns early once the progress dialog is
					// cancelled.
					CheckWebUpdateAction.this.downloadOSToPC(tempOSFile);
					CheckWebUpdateAction.this.copyOSFile(tempOSFile);
					CheckWebUpdateAction.this.downloadOSToDevice(tempOSFile);

				} catch (Exception e) { // any of the above may throw an
										// exception
					System.out.println(e.getMessage());
				} finally {
					// A cancellation is reported once here, because each step above just returns
					// silently.
					if (CheckWebUpdateAction.this.mProgressDlg.hasBeenCanceled()) {
						CheckWebUpdateAction.mApp.getUserInfoAndPrompt().displayError(
								ResourceManagement.getRes().getString("Error.OperationCancelled"));
					}
					CheckWebUpdateAction.this.mProgressDlg.hideProgress();
				}
			}
		}.start();

		// The download progress dialog is driven by the product's file size, while the worker
		// thread runs.
		this.mProgressDlg.showDownloadProgress(this.mProductInfo.getProductFileSizeAsInt());
	}

	/**
	 * Retrieves the OS version of the image installed on the connected device.
	 * This is implemented by retrieving the OS version string from the
	 * connected device and storing it in mDeviceOSVersion.
	 */
	private void getDeviceOSVersion() {
		String soft = null;
		PXDevice pxDevice = PXConnectApp.getInstance().connectedDevice();
		// This requires a connected device, since the result of connectedDevice() is used without
		// a null check.
		soft = DeviceInfo.getStringVersion(pxDevice.getDeviceInfo().getOsVersion());
		this.mDeviceOSVersion.setVersion(soft);
	}

	/**
	 * This method prompts the user that there are no updates available online.
	 */
	public void letUserKnowOSIsUptoDate() {
		mApp.getUserInfoAndPrompt().displayInfo(WebUpdateError.STRING_NOUPDATE);
	}

	/**
	 * This method downloads the OS file from the web-updater web-site and
	 * presents an progress dialog during the course of the download. The online
	 * file is copied to a temporary file.
	 * 
	 * @throws Exception
	 */
	private void downloadOSToPC(File tempOSFile) throws Exception {
		if (this.mProgressDlg.hasBeenCanceled()) {
			return;
		}

		try {
			// The file is written into the temp file passed in. Any failure propagates so copy and
			// install are skipped.
			OSDownloadConnection connection = new OSDownloadConnection(this.mDownloadInfo.getDownloadServiceUrl(), this.mProductInfo.getProductFileSizeAsInt(), this.mProgressDlg, tempOSFile);
			connection.run();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Copies file to directory indicated by user.
	 */
	private void copyOSFile(File file) throws Exception {
		if (this.mProgressDlg.hasBeenCanceled()) {
			return;
		}

		// copy OS if user has decided so
		if (this.mUserWantsCopy) {
			File copy = new File(this.mPathToOSCopy);

			// Create channel on the source; both channels are closed on every path
			try (FileChannel srcChannel = new FileInputStream(file).getChannel();
					FileChannel dstChannel = new FileOutputStream(copy).getChannel()) {
				// Copies the whole source from position 0. FileOutputStream truncates an existing
				// file at the chosen path first.
				dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			} catch (FileNotFoundException fnfe) {
				// The user sees the error here. The exception is then rethrown so the install step
				// does not run.
				webUpErr.displayError(WebUpdateError.ERROR_FILE_NOT_FOUND);
				throw fnfe;
			} catch (IOException e) {
				webUpErr.displayError(WebUpdateError.ERROR_IO);
				System.out.println(e);
				throw e;
			}
		}
	}

	/**
	 * Download OS to connected device
	 */
	private void downloadOSToDevice(File tempOSFile) {
		// download file to device
		if (!this.mProgressDlg.hasBeenCanceled()) {
			// The install uses the temp file path, not the user's copy.
			InstallOSAction.installOS(tempOSFile.getAbsolutePath());
		}
	}

	/**
	 * Creates a string representing the file name given to the OS image file
	 * 
	 * @return String complying with name standards set for these files
	 */
	private String getFileName() {
		// The name is the device name followed directly by the latest version's compatible string.
		return CheckWebUpdateAction.getDeviceName() + this.mLatestOSVersion.asCompatibleString();
	}

	/***
	 * returns the correct file Extension for an OS file
	 * 
	 * @return the correct file extension for a OS file
	 */
	public static String getOSFileExtension() {
		PXDevice pxDevice = PXConnectApp.getInstance().connectedDevice();
		// Requires a connected device. With none, this throws NullPointerException.
		return pxDevice.getDeviceInfo().getDefaultOSExtension();
	}

	/**
	 * Get Device Name
	 * 
	 * @return the Device Name
	 */
	public static String getDeviceName() {
		PXDevice pxDevice = PXConnectApp.getInstance().connectedDevice();
		return pxDevice.getDeviceInfo().getDeviceName();
	}
}
