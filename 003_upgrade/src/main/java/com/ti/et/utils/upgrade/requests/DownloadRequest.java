package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.ProductInfo;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Asks the website for the license and the download address of a product it listed. The software
 * must already hold the product info from an update request.
 *
 */

public class DownloadRequest extends WebRequest {

    private DownloadRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
        super(webUpdateClient, upgradeableSoftware);
    }

    /**
     * @return a request for the given client and software.
     */
    public static DownloadRequest getDownloadRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
        return new DownloadRequest(webUpdateClient, upgradeableSoftware);
    }

    @Override
    protected String getType() {
        return "DownloadUpdates";
    }

    @Override
    protected void addBodyDetails() {
        ProductInfo productInfo = upgradeableSoftware.getUpgradeServerInfo().getProductInfo();
        request += "<WebUpdateID>" + productInfo.getWebUpdateID() + "</WebUpdateID>\n";
        request += "<ProductInfo>";
        request += "<ProductID>" + productInfo.getProductId() + "</ProductID>\n";
        request += "<ProductType>" + productInfo.getProductType() + "</ProductType>\n";
        request += "</ProductInfo>\n";
    }
}
