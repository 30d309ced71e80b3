package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Receives the steps of an upgrade run from UpgradeAPI. It names the software to check and the
 * file to download to, and is told about the results and errors.
 */
public interface UpgradeHandler {

    /**
     * @return the software that is checked for a newer version.
     */
    TISoftware getUpgradeableSoftware();

    /**
     * @return the desktop software that asks the server.
     */
    TIDesktopSoftware getWebUpdateClient();

    /**
     * Called when a manual search begins.
     */
    void connecting();

    /**
     * Called when the software is up to date, or the server has no info for it.
     */
    void versionUptoDate();

    /**
     * Called when the server has a newer version.
     */
    void updateFound();

    /**
     * @return the file to download the newer version to, or null to download nothing.
     */
    File getFile();

    /**
     * Called repeatedly while the download runs, and once more when it has ended.
     */
    void processingConnectionTask(ConnectionTask connectionTask);

    /**
     * Called when the download is complete.
     */
    void downloadComplete();

    /**
     * Called when the run has ended, whatever its result.
     */
    void done();

    /**
     * Called when the server's host can't be reached.
     */
    void cantConnect();

    /**
     * Called when the connection or the server's answer fails.
     */
    void connectionError();

    /**
     * Called when a file can't be read or written.
     */
    void fileIOError();

    /**
     * Called for any other error.
     */
    void unknownErrorOccurred(Exception unexpectedException);
}
