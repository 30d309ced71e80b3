/*
 * Pairs the product info and download info fetched from the update server for one software; each
 * stays null until the matching UpgradeAPI call stores it.
 */
package com.ti.et.utils.upgrade;

public class UpgradeServerInfo {
    private ProductInfo productInfo;
    private DownloadInfo downloadInfo;


    public ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
