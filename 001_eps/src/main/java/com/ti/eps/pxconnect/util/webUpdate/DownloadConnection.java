package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.ResourceManagement;

/**
 * This Class holds all the needed data such as OS download Address, file size,...
 * 
 */
public class DownloadConnection extends WebConnection
{
    private static final String WEB_ADDRESS = ResourceManagement.getRes().getString(
            "WebUpdate.download_URL");

    private String mLanguage;
    private String mProductID;
    private String mProductName;

    /**
     * constructor.
     * 
     * @param language
     *            properties settings.
     * @param productID
     * @param productName
     */
    public DownloadConnection(String language, String productID, String productName)
    {
        super(WEB_ADDRESS);

        mLanguage = language;
        mProductID = productID;
        mProductName = productName;
    }

    /**
     * Access to the DownloadInfo
     * 
     * @return the new DownloadInfo.
     */
    public DownloadInfo getDownloadInfo()
    {
        return ((DownloadResponse) mResponse).getDownloadInfo();
    }

    /**
     * get the update request XML as a string.
     * 
     * @return the update request XML as a string.
     */
    @Override
    protected String getRequest()
    {
        DownloadRequest request = new DownloadRequest(mLanguage, mProductID, mProductName);
        return request.getRequest();
    }

    /**
     * get the update response.
     * 
     * @return the update response.
     */
    @Override
    protected WebResponse getResponse()
    {
        if (mResponse == null)
        {
            mResponse = new DownloadResponse();
        }
        return mResponse;
    }
}
