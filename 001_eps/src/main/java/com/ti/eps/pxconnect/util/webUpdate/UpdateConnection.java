package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.ProductInfo;

/**
 * The UpdateConnection sends the updateRequest to the downloadServiceURL. the response is gotten and
 * evaluated and the productInfo is returned depending on the product to look for.
 * 
 */
public class UpdateConnection extends WebConnection
{
    /** http location of update web services */
    private static final String WEB_ADDRESS = ResourceManagement.getRes().getString(
            "WebUpdate.update_URL");

    private String mLanguage;
    private String mProductName;
    private String mProductType;

    /**
     * Create a new instance of this class and set the web web address to connect to.
     * @param language
     * @param productType
     * @param productName
     */
    public UpdateConnection(String language, String productType, String productName)
    {
        super(WEB_ADDRESS);

        mLanguage = language;
        mProductType = productType;
        mProductName = productName;

    } // end of constructor()

    /**
     * Access to the ProductInfo response of the request for an upgrade.
     * 
     * @return mProductInfo response
     */
    public ProductInfo getProductInfo()
    {
        return ((UpdateResponse) mResponse).getSelectedProduct();
    }

    /**
     * get the update request XML as a string.
     * 
     * @return the update request XML as a string.
     */
    @Override
    protected String getRequest()
    {
        UpdateRequest request = new UpdateRequest(mLanguage, mProductType, mProductName);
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
        if (null == mResponse)
        {
            mResponse = new UpdateResponse(mProductName);
        }

        return mResponse;
    }
} // end of class UpdateConnection
