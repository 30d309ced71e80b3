package com.ti.et.utils.upgrade;

/**
 * This is used to hold all the information sent back to the client.
 * 
 */
public class ProductInfo implements Cloneable
{

    private String mName;
    private String mParentProduct;
    private String mProductCalculator;
    private long mProductFileSize;
    private String mProductId;
    private String mProductName;
    private String mProductRevision;
    private String mProductType;
    private String mTimestamp;
    private String mWebUpdateID;

    /**
     * This method checks to see if the product calculator matches the given product.
     * 
     * @param productToFind
     *            the product to find
     * @return true if same, false otherwise.
     */
    public boolean isSameProduct(String productToFind)
    {
        return (this.mProductCalculator.equals(productToFind));
    }

    /**
     * get get the name of the product
     * 
     * @return mName
     */
    public String getName()
    {
        return mName;
    }

    /**
     * set the name of the product
     * 
     * @param name
     *            upgrade file name
     */
    public void setName(String name)
    {
        mName = name;
    }

    /**
     * get the parent product
     * 
     * @return mParentProduct
     */
    public String getParentProduct()
    {
        return mParentProduct;
    }

    /**
     * set te parent product
     * 
     * @param parentProduct
     *            parent product name
     */
    public void setParentProduct(String parentProduct)
    {
        mParentProduct = parentProduct;
    }

    /**
     * get the product calculator
     * 
     * @return mProductCalculator
     */
    public String getProductCalculator()
    {
        return mProductCalculator;
    }

    /**
     * set the product calculator
     * 
     * @param productCalculator
     *            upgrade calculator
     */
    public void setProductCalculator(String productCalculator)
    {
        mProductCalculator = productCalculator;
    }

    /**
     * get the upgrade file size
     * 
     * @return mProductFileSize
     */
    public long getProductFileSize()
    {
        return mProductFileSize;
    }

    /**
     * convert the file size to an int
     * 
     * @return the upgrade file size as an int
     */
    public int getProductFileSizeAsInt()
    {
        return (int) mProductFileSize;
    }

    /**
     * Set the file size of the upgrade.
     * 
     * @param fileSize
     *            upgrade's file size
     */
    public void setProductFileSize(String fileSize)
    {
        try
        {
            mProductFileSize = Long.parseLong(fileSize);
        } // end of try()
        catch (Exception exc)
        {
            // set to zero.
            mProductFileSize = 0L;
        }

    }

    /**
     * get the product ID
     * 
     * @return mProductId
     */
    public String getProductId()
    {
        return mProductId;
    }

    /**
     * set the product ID
     * 
     * @param productId
     *            upgrade ID
     */
    public void setProductId(String productId)
    {
        mProductId = productId;
    }

    /**
     * get the product name
     * 
     * @return mProductName
     */
    public String getProductName()
    {
        return mProductName;
    }

    /**
     * set the product name
     * 
     * @param productName
     *            upgrade name
     */
    public void setProductName(String productName)
    {
        mProductName = productName;
    }

    /**
     * get the product revision
     * 
     * @return mProductRevision
     */
    public String getProductRevision()
    {
        return mProductRevision;
    }

    /**
     * set the product revision
     * 
     * @param productRevision
     *            the revision of the upgrade
     */
    public void setProductRevision(String productRevision)
    {
        mProductRevision = productRevision;
    }

    /**
     * get the product type OPERATING_SYSTEM, APPLICATION or TI-Connect
     * 
     * @return mProductType
     */
    public String getProductType()
    {
        return mProductType;
    }

    /**
     * set the product type OPERATING_SYSTEM, APPLICATION or TI-Connect
     * 
     * @param productType
     *            the upgrade type
     */
    public void setProductType(String productType)
    {
        mProductType = productType;
    }

    /**
     * get the timestamp of the upgrade
     * 
     * @return mTimestamp
     */
    public String getTimestamp()
    {
        return mTimestamp;
    }

    /**
     * set the time stamp of the upgrade
     * 
     * @param timestamp
     *            the timestamp for the upgrade
     */
    public void setTimestamp(String timestamp)
    {
        mTimestamp = timestamp;
    }

    /**
     * get the web update ID of the query that listed the upgrade
     * 
     * @return mWebUpdateID
     */
    public String getWebUpdateID()
    {
        return mWebUpdateID;
    }

    /**
     * set the web update ID of the query that listed the upgrade
     * 
     * @param webUpdateID
     *            the web update ID sent by the server
     */
    public void setWebUpdateID(String webUpdateID)
    {
        mWebUpdateID = webUpdateID;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * clear the values in the object.
     */
    public void reset()
    {
        setName("");
        setParentProduct("");
        setProductCalculator("");
        setProductFileSize("");
        setProductId("");
        setProductName("");
        setProductRevision("");
        setProductType("");
        setTimestamp("");
    }

} // end of class ProductInfo
