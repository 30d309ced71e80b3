/*
 * Checks a software package against the update server and downloads a newer version, reporting
 * each step to an UpgradeHandler through callbacks. upgrade and autoUpgrade start an
 * UpgradeSearchTask, which fetches product and download info through blocking, polled connections
 * and compares versions. It then either reports the result or, after updateFound(), starts an
 * UpgradeDownloadThread that polls the file download and passes progress to the handler. done() is
 * sent at the end of a run, by the search task or, when an update is found, by the download
 * thread, and isActive is cleared right after it.
 */
package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.DownloadConnection;
import com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection;
import com.ti.et.utils.upgrade.connections.UpdateConnection;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.SAXException;

public class UpgradeAPI {
    private static final Logger LOG = Logger.getLogger(UpgradeAPI.class.getName());
    /**
     * Read by the download thread to decide whether downloadComplete() is sent; each started
     * search sets it back to true, so a value given through notifyComplete(boolean) before the run
     * starts does not carry into it.
     */
    private static boolean notifyComplete;
    /**
     * Volatile because worker threads clear it while other threads poll isActive(); it is set at
     * the start of every request and cleared after done() is sent.
     */
    private static volatile boolean isActive;

    private UpgradeAPI() {
    }

    /**
     * Sets whether the handler is notified when the download is complete.
     *
     * @param flag true to notify downloadComplete() to the handler
     */
    public static void notifyComplete(boolean flag) {
        notifyComplete = flag;
    }

    public static boolean isActive() {
        return isActive;
    }

    /**
     * Class-level lock: in manual mode the whole search runs on the caller's thread while this
     * lock is held, including its server calls and any dialogs the handler opens.
     */
    public static synchronized void upgrade(UpgradeHandler handler) {
        upgrade(handler, false);
    }

    public static synchronized void autoUpgrade(UpgradeHandler handler) {
        upgrade(handler, true);
    }

    private static void upgrade(UpgradeHandler handler, boolean isAutoUpgrade) {
        isActive = true;
        boolean isAutoUpgradeEnabled = PreferencesManager.getInstance().isAutoUpgradeEnabled();
        LOG.log(Level.INFO, " Requesting " + (isAutoUpgrade ? "an auto" : "a manual") + " upgrade with Auto Flag property set to " + isAutoUpgradeEnabled);
        boolean shouldContinue = true;
        // Only automatic requests consult the preference: with auto upgrade disabled, autoUpgrade
        // ends at once with done(), while upgrade proceeds regardless of the setting.
        if (isAutoUpgrade && !isAutoUpgradeEnabled) {
            shouldContinue = false;
        }
        if (shouldContinue) {
            notifyComplete = true;
            // The task decides its own threading: automatic runs get a new thread and return at
            // once, while manual runs block here until the search and any update prompt end.
            UpgradeSearchTask upgradeSearchTask = new UpgradeSearchTask(handler, isAutoUpgrade);
            upgradeSearchTask.start();
        } else {
            // No server contact happens on this path; the handler still receives done() before
            // isActive is cleared.
            LOG.log(Level.INFO, "Not performing upgrade process..., notifying done to handler");
            handler.done();
            isActive = false;
        }
    }

    /**
     * @param webUpdateClient
     * @param upgradeableSoftware
     * @return true if the software is up to date, false if not, null if no version info is available
     * @throws Exception
     */
    private static synchronized Boolean isUptoDate(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) throws Exception {
        // Both arguments are required; a null in either yields IllegalArgumentException rather
        // than a null result.
        if (null != webUpdateClient && null != upgradeableSoftware) {
            Boolean result = null;
            // Product info is fetched anew on each call, replacing whatever the software had
            // stored, through a new connection to the server.
            getProductInfoInServerForSoftware(webUpdateClient, upgradeableSoftware);
            if (null != upgradeableSoftware.getUpgradeServerInfo().getProductInfo()) {

                SoftwareVersion serverVersion = upgradeableSoftware.getVersionInServer();
                if (null != serverVersion) {
                    // Up to date means the server version is not reported greater than the local
                    // one; when the server gives no version, result stays null, the same as when
                    // product info is missing.
                    result = !(serverVersion.isGreaterThan(upgradeableSoftware.getVersion()));
                    LOG.log(Level.INFO, upgradeableSoftware + " is " + (result.booleanValue() ? "" : " not ") + " uptoDate");
                }
            } else {
                LOG.log(Level.INFO, " No info available for " + upgradeableSoftware.getSoftwareName());
            }
            return result;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Uses the desktop software as its own update client.
     */
    public static synchronized Boolean isUptoDate(TIDesktopSoftware software) throws Exception {
        return isUptoDate(software, software);
    }

    /**
     * A device OS is checked through the desktop client that talks to the server.
     */
    public static synchronized Boolean isOSUptoDate(TIDesktopSoftware webUpdateClient, TIDeviceOS deviceOS) throws Exception {
        return isUptoDate(webUpdateClient, deviceOS);
    }

    /**
     * Here fills the productInfo object for the provided TISoftware upgradeableSoftware.
     * After this call finishes, we can query the productInfo and get information
     *
     * @param webUpdateClient
     * @param upgradeableSoftware
     * @throws Exception
     */
    public static synchronized void getProductInfoInServerForSoftware(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) throws Exception {
        if (null != webUpdateClient && null != upgradeableSoftware) {
            LOG.log(Level.INFO, "getting Product Info from server for " + upgradeableSoftware);
            UpdateConnection connection = new UpdateConnection(webUpdateClient, upgradeableSoftware);
            // The connection is run, then polled until it finishes. Its error is rethrown
            // unchanged so parseExceptionForHandler can classify it.
            connection.run();
            while (connection.isInProgress()) {
                sleep(10);
            }
            if (connection.errorOccurred()) {
                throw connection.getException();
            }
            // A null result is only logged and is still stored, replacing earlier product info, so
            // callers read it as no info rather than as an error.
            ProductInfo productInfo = connection.getProductInfoFromServer();
            if (null == productInfo) {
                String errorMessage = "No info was found for " + upgradeableSoftware.toString() + "[" + upgradeableSoftware.getSoftwareWebKey() + "]";
                LOG.log(Level.SEVERE, errorMessage);
            }
            upgradeableSoftware.getUpgradeServerInfo().setProductInfo(productInfo);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Here fills the downloadInfo object for the provided TISoftware upgradeableSoftware.
     * After this call finishes, we can query the downloadInfo and get information
     *
     * @param webUpdateClient
     * @param upgradeableSoftware
     * @throws Exception
     */
    public static synchronized void getDownloadInfoInServerForSoftware(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) throws Exception {
        if (null != webUpdateClient && null != upgradeableSoftware) {
            // Stored product info is reused; the server is asked only when none is stored yet.
            if (null == upgradeableSoftware.getUpgradeServerInfo().getProductInfo()) {
                getProductInfoInServerForSoftware(webUpdateClient, upgradeableSoftware);
            }
            // If the server still has no product info, no download info is requested and no error
            // is raised, leaving any earlier download info in place.
            if (null != upgradeableSoftware.getUpgradeServerInfo().getProductInfo()) {
                LOG.log(Level.INFO, "getting Download Info from server for " + upgradeableSoftware);
                DownloadConnection downloadConnection = new DownloadConnection(webUpdateClient, upgradeableSoftware);
                downloadConnection.run();
                while (downloadConnection.isInProgress()) {
                    sleep(10);
                }
                if (downloadConnection.errorOccurred()) {
                    throw downloadConnection.getException();
                }
                DownloadInfo downloadInfo = downloadConnection.getDownloadInfo();
                upgradeableSoftware.getUpgradeServerInfo().setDownloadInfo(downloadInfo);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Fills the DownloadInfo object from server for the provided TISoftware upgradeableSoftware,
     * and downloads the upgrade if the software is not up to date.
     *
     * @param webUpdateClient     a TIDesktop webUpdateSoftware object
     * @param upgradeableSoftware the software for which the download info will be get from server.
     * @param upgradeFile      the File where the downloaded file will be stored.
     * @throws Exception if any connection error to the server occurs
     */
    public static synchronized void getUpgradeVersion(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware, File upgradeFile) throws Exception {
        // Runs entirely on the calling thread: a null up-to-date answer only logs a warning, true
        // downloads nothing, and false blocks here until the file download ends, polling every 20
        // ms with no progress reporting.
        getDownloadInfoInServerForSoftware(webUpdateClient, upgradeableSoftware);
        Boolean isUptoDate = upgradeableSoftware.isUptoDate();
        if (null != isUptoDate) {
            if (isUptoDate.booleanValue()) {
                upgradeFile = null;
            } else {
                //if the software is not up to date..
                ConnectionTask softwareDownloadConnection = new SoftwareDownloadConnection(upgradeableSoftware, upgradeFile);
                softwareDownloadConnection.run();
                while (softwareDownloadConnection.isInProgress()) {
                    sleep(20);
                }
                if (softwareDownloadConnection.errorOccurred()) {
                    throw softwareDownloadConnection.getException();
                }
            }
        } else {
            LOG.log(Level.WARNING, " No info available for " + upgradeableSoftware);
        }
    }

    /**
     * An interrupt is logged and swallowed, so the polling loops that call this keep waiting until
     * their connection finishes.
     */
    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LOG.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Performs one search for the handler's software and reports the outcome; it owns the done()
     * call unless an update is found.
     */
    private static class UpgradeSearchTask implements Runnable {
        private UpgradeHandler upgradeHandler;
        private boolean isAutoUpgrade;

        public UpgradeSearchTask(UpgradeHandler upgradeHandler, boolean isAutoUpgrade) {
            this.upgradeHandler = upgradeHandler;
            this.isAutoUpgrade = isAutoUpgrade;
        }

        /**
         * Automatic searches run on a named background thread; manual ones run inline, so the
         * caller of upgrade returns only after the search ends.
         */
        public void start() {
            if (this.isAutoUpgrade) {
                Thread upgradeSearchThread = new Thread(this);
                upgradeSearchThread.setName("UpgradeSearchThread [" + upgradeHandler.getUpgradeableSoftware().toString() + "]");
                upgradeSearchThread.start();
            } else {
                run();
            }
        }

        public void run() {
            // Stays false only when an update is found, which hands the done() call and the
            // clearing of isActive to the download thread.
            boolean shouldNotifyDone = false;
            // Automatic mode is silent: no connecting() call here, no versionUptoDate() below, and
            // errors are only logged instead of being routed to the handler.
            if (!this.isAutoUpgrade) {
                LOG.log(Level.INFO, "Connecting...");
                upgradeHandler.connecting();
            }
            try {
                getDownloadInfoInServerForSoftware(upgradeHandler.getWebUpdateClient(), upgradeHandler.getUpgradeableSoftware());
                Boolean isUptoDate = upgradeHandler.getUpgradeableSoftware().isUptoDate();
                if (null != upgradeHandler.getUpgradeableSoftware().getVersionInServer())
                    LOG.log(Level.INFO, "Version in server: " + upgradeHandler.getUpgradeableSoftware().getVersionInServer().toString());
                if (null != isUptoDate) {
                    LOG.log(Level.INFO, upgradeHandler.getUpgradeableSoftware() + " is " + (isUptoDate.booleanValue() ? "" : " not ") + " up to Date");
                    if (isUptoDate.booleanValue()) {
                        if (!this.isAutoUpgrade)
                            upgradeHandler.versionUptoDate();
                        shouldNotifyDone = true;
                    } else {
                        //Notify that a version in server was found, so the client software can show/hide things
                        upgradeHandler.updateFound();
                        // Started only after updateFound() returns, so the download thread sees,
                        // through getFile(), whatever file the handler chose there.
                        UpgradeDownloadThread upgradeDownloadThread = new UpgradeDownloadThread(upgradeHandler);
                        upgradeDownloadThread.start();
                    }
                } else {
                    //No info available in server  for the provided software..
                    LOG.log(Level.WARNING, " No info available for " + upgradeHandler.getUpgradeableSoftware());
                    if (!this.isAutoUpgrade)
                        upgradeHandler.versionUptoDate();
                    shouldNotifyDone = true;
                }
            } catch (Exception e) {
                // A failure in the server calls, versionUptoDate() or updateFound() ends the run
                // with done() as well.
                if (!this.isAutoUpgrade) {
                    parseExceptionForHandler(e, upgradeHandler);
                } else {
                    LOG.log(Level.INFO, "Error occurred, while serching in auto mode : " + e.getMessage());
                }
                shouldNotifyDone = true;
            } finally {
                if (shouldNotifyDone) {
                    LOG.log(Level.INFO, "Searching taks.., Notifying done() to handler");
                    upgradeHandler.done();
                    isActive = false;
                }
            }
        }

        public UpgradeHandler getHandler() {
            return upgradeHandler;
        }

        public boolean isAutoUpgrade() {
            return this.isAutoUpgrade;
        }
    }

    /**
     * Downloads into the file the handler chose, passing the task to the handler on each poll, and
     * always ends with done() and isActive cleared.
     */
    private static class UpgradeDownloadThread extends Thread {
        private UpgradeHandler upgradeHandler;

        public UpgradeDownloadThread(UpgradeHandler upgradeHandler) {
            this.upgradeHandler = upgradeHandler;
            setName("UpgradeDownloadThread [" + upgradeHandler.getUpgradeableSoftware().toString() + "]");
        }

        @Override
        public void run() {
            try {
                File file = upgradeHandler.getFile();
                // With no file chosen, nothing is downloaded, yet the finally block still reports
                // done().
                if (null != file) {
                    ConnectionTask softwareDownloadConnection = new SoftwareDownloadConnection(upgradeHandler.getUpgradeableSoftware(), file);
                    softwareDownloadConnection.run();
                    while (softwareDownloadConnection.isInProgress()) {
                        // The handler sees the task every 20 ms while the download runs.
                        upgradeHandler.processingConnectionTask(softwareDownloadConnection);
                        sleep(20);
                    }
                    // One more call after the loop lets the handler see the finished or cancelled
                    // state, for example to close its progress display.
                    upgradeHandler.processingConnectionTask(softwareDownloadConnection);
                    if (softwareDownloadConnection.errorOccurred()) {
                        throw softwareDownloadConnection.getException();
                    } else {
                        // A cancelled download is neither an error nor a completion, so
                        // downloadComplete() is skipped.
                        if (!softwareDownloadConnection.hasBeenCancelled()) {
                            LOG.log(Level.INFO, "Downloaded file: " + file.getAbsolutePath());
                            if (notifyComplete) {
                                upgradeHandler.downloadComplete();
                            } else {
                                LOG.log(Level.INFO, "Process complete, not notifying downloadComplete()");
                            }
                        } else {
                            LOG.log(Level.INFO, "Download Cancelled...");
                        }
                    }
                } else {
                    LOG.log(Level.INFO, "No file was provided");
                }
            } catch (Exception e) {
                // Errors reach the handler here in both manual and automatic mode, unlike in the
                // search task.
                parseExceptionForHandler(e, upgradeHandler);
            } finally {
                LOG.log(Level.INFO, "Done...");
                upgradeHandler.done();
                isActive = false;
            }
        }
    }

    /**
     * Maps an exception to exactly one handler callback; the checks run from specific to general,
     * and their order matters.
     */
    private static void parseExceptionForHandler(Exception e, UpgradeHandler handler) {
        // NoRouteToHostException is a SocketException, so it must be tested before the
        // SocketException branch for cantConnect() to be reached.
        if (e instanceof UnknownHostException || e instanceof NoRouteToHostException) {
            //Problem with connection, show message to client
            handler.cantConnect();
        } else if (e instanceof SAXException || e instanceof SocketException || e instanceof SocketTimeoutException) {
            // A ConnectException, being a SocketException, lands here; SocketTimeoutException is
            // an IOException but not a SocketException, so it needs its own test to stay out of
            // the file IO branch.
            handler.connectionError();
        } else if (e instanceof IOException) {
            //problem in the folder where the file is being downloaded.
            handler.fileIOError();
        } else {
            // Anything that is not an IOException or a SAXException, such as a runtime exception,
            // ends up here.
            handler.unknownErrorOccurred(e);
        }
    }
}
