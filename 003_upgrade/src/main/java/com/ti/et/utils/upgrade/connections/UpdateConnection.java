package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.ProductInfo;
import com.ti.et.utils.upgrade.requests.UpdateRequest;
import com.ti.et.utils.upgrade.responses.UpdateResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.util.HashMap;

/**
 * Check whether an upgrade is available.
 * 
 * It connects to the corresponding web server and determines which the latest
 * version is, for a given software product.
 * 
 */

public class UpdateConnection extends WebConnection {

  /**
   * Build a new instance of the connection
   * 
   * @param client: the current client.
   * @param ti: the upgradeable software.
   */
  public UpdateConnection(TIDesktopSoftware client, TISoftware ti) {
    super(ResourceManagement.getString("WebUpdate.update_URL." + server.getAlias()), client, ti);
  }

  /**
   * Get the update info for the corresponding software.
   * @return the update info for the corresponding software.
   * @throws Exception if any error occurs.
   */
  public ProductInfo getProductInfoFromServer() throws Exception {
    HashMap<String, ProductInfo> productsInfo = new HashMap<String, ProductInfo>();
    if (null != response) {
      productsInfo = ((UpdateResponse) response).getProductsInfo();
    }
    return productsInfo.get(upgradeableSoftware.getSoftwareWebKey());
  }

  @Override
  protected String getRequest() {
    return UpdateRequest.getUpdateRequest(webUpdateClient, upgradeableSoftware).getRequest();
  }

  @Override
  protected WebResponse getResponse() {
    if (null == response) {
      response = new UpdateResponse();
    }
    return response;
  }
}
