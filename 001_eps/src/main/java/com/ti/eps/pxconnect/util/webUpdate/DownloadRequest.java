package com.ti.eps.pxconnect.util.webUpdate;

/**
 * This class is used to initiate the request to download the OPERATING_SYSTEM or APPLICATION.
 * 
 */
public class DownloadRequest extends WebRequest
{

    private String mProductID;
    private String mProductType;

    /**
     * constructor.
     * 
     * @param languageCode
     *            the language code the user is running the software in
     * @param productID
     *            the product id
     * @param productType
     *            the product type
     */
    public DownloadRequest(String languageCode, String productID, String productType)
    {
        mLanguageCode = languageCode;
        mProductID = productID;
        mProductType = productType;
    }

    /**
     * Get the type.
     * 
     * @return "DownloadUpdates"
     */
    @Override
    protected String getType()
    {
        return "DownloadUpdates";
    }

    /**
     * Add the product information and the languageCode.
     * 
     */
    @Override
    protected void addRequestBody()
    {
        addLanguage();
        addProductInfo();
    }

    /**
     * add the product info to the request.
     * 
     */
    private void addProductInfo()
    {
        mRequest += "<ProductInfo>";
        addProductID();
        addProductType();
        mRequest += "</ProductInfo>\n";
    }

    /**
     * Add the productId to the request.
     * 
     */
    private void addProductID()
    {
        mRequest += "<ProductID>";
        mRequest += mProductID;
        mRequest += "</ProductID>\n";
    }

    /**
     * Add the product type to the request.
     * 
     */
    private void addProductType()
    {
        mRequest += "<ProductType>";
        mRequest += mProductType;
        mRequest += "</ProductType>\n";
    }

}
