package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.DownloadInfo;
import com.ti.et.utils.upgrade.requests.DownloadRequest;
import com.ti.et.utils.upgrade.responses.DownloadResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

/**
 * This is a download connection.
 * 
 */

public class DownloadConnection extends WebConnection{

  /**
   * Build a new instance of the connection
   * 
   * @param client: the current client.
   * @param ti: the upgradeable software.
   */
  public DownloadConnection(TIDesktopSoftware client, TISoftware ti) {
    super(ResourceManagement.getString("WebUpdate.download_URL." + server.getAlias()), client, ti);
  }

  /**
   * Get the download info.
   * 
   * @return the download info.
   */
  public DownloadInfo getDownloadInfo() {
    return ((DownloadResponse) response).getDownloadInfo();
  }

  @Override
  protected String getRequest() {
    return DownloadRequest.getDownloadRequest(this.webUpdateClient, this.upgradeableSoftware).getRequest();
  }
  
  @Override
  protected WebResponse getResponse() {
    if (response == null) {
      response = new DownloadResponse();
    }
    return response;
  }
}
