package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

/**
 * Download the tisoftwareClass when a new version is available.
 * 
 * 
 */
public class SoftwareDownloadConnection extends WebConnection{

 
  private File tmpFile;
  private File upgradeFile;
  private long size;
  private boolean deleteOnExit;
  
  private static final int DOWNLOAD_RATE = 10000;
  
  /**
   * Setup a new instance of the class.
   * 
   * @param ti: the {@link TISoftware} to download.
   * @param upgradeFile: the file to where the downloaded file should be written.
   */
  public SoftwareDownloadConnection(TISoftware ti, File upgradeFile) {
    super(ti.getUpgradeServerInfo().getDownloadInfo().getDownloadServiceUrl());
    size = ti.getUpgradeServerInfo().getDownloadInfo().getFileSize();
    this.upgradeFile = upgradeFile;
    this.tmpFile = new File(PlatformManagement.getTmpDir(),upgradeFile.getName());
    this.deleteOnExit = ti instanceof TIDeviceOS;
  }

  @Override
  protected void sendRequest() throws Exception {
    // Not needed for this connection.
  }

  @Override
  protected String getRequest() {
    return null;
  }
  
  @Override
  protected WebResponse getResponse() {
    return null;
  }
  
  @Override
  protected void readResponse() throws Exception {
    // check if user has permissions to create the file
    File parentDir = upgradeFile.getParentFile();
    if ((null == parentDir) || (false == parentDir.canWrite())) {
      throw new IOException();
    }
    // read the binary...
    try (InputStream is = connection.getInputStream();
        FileOutputStream fos =  new FileOutputStream(tmpFile)) {
      byte[] bytes = new byte[DOWNLOAD_RATE];
      long downloadedBytes = 0;
      int count = 0;
      while (!hasBeenCancelled && count >= 0) {
        count = is.read(bytes, 0, bytes.length);
        if (-1 != count) {
          fos.write(bytes, 0, count);
          downloadedBytes += count;
          progress = (downloadedBytes * MAX_PROGRESS) / size;
        }
      }
    }

    // copy file if different folders
    if (!tmpFile.equals(upgradeFile)) {
      if (!hasBeenCancelled) {
        // copy file using nio
        try (FileChannel src = new FileInputStream(tmpFile).getChannel();
            FileChannel dest = new FileOutputStream(upgradeFile).getChannel()) {
          // copy from tmpDir
          LOG.log(Level.INFO, "Copying " + tmpFile.getName() + " from " + tmpFile.getParent() + " to " + upgradeFile.getParent());
          dest.transferFrom(src, 0, src.size());
        }
      }
      deleteOnExit = true;
    }
    LOG.log(Level.INFO, (deleteOnExit ? "" : "Not ") + "marking tmp " + tmpFile.getName() + " to be deleted on exit");
    if (deleteOnExit) {
      tmpFile.deleteOnExit();
    }
  }
}
