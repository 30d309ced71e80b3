package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.et.utils.upgrade.ProductInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The UpdateResponse is a subClass of the WebResponse class. It's function is to hold the response
 * data after the query for updates was made form the web.
 * 
 */
public class UpdateResponse extends WebResponse
{
    private String mProductToFind;
    private ProductInfo mProductInfo;
    private ProductInfo mSelectedProduct;

    /**
     * Create a new response handler.
     * 
     * @param productToFind
     *            connect style name.
     */
    public UpdateResponse(String productToFind)
    {
        super();
        mProductInfo = new ProductInfo();
        mSelectedProduct = null;
        mProductToFind = productToFind;
    }

    /**
     * Get the clone of the product info that matched the product to find.
     * 
     * @return the selected product, or null if none matched.
     */
    public ProductInfo getSelectedProduct()
    {
        return mSelectedProduct;
    }

    /**
     * starts the element
     * 
     * @param uri
     * @param localName
     * @param qName
     * @param attr
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attr);

        if (localName.equals("ProductInfo"))
        {
            mProductInfo.reset();
        }
    }

    /**
     * Check the endElement to fill the mProductInfo.
     * 
     * @param uri
     * @param localName
     * @param qName
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equals("ProductID"))
        {
            mProductInfo.setProductId(mContents.toString());
        }

        else if (localName.equals("ProductName"))
        {
            mProductInfo.setProductName(mContents.toString());
        }

        else if (localName.equals("ProductFileSize"))
        {
            mProductInfo.setProductFileSize(mContents.toString());
        }

        else if (localName.equals("ProductType"))
        {
            mProductInfo.setProductType(mContents.toString());
        }

        else if (localName.equals("ProductRevision"))
        {
            mProductInfo.setProductRevision(mContents.toString());
        }

        else if (localName.equals("ProductCalculator"))
        {
            mProductInfo.setProductCalculator(mContents.toString());
        }

        else if (localName.equals("Name"))
        {
            mProductInfo.setName(mContents.toString());
        }

        else if (localName.equals("Timestamp"))
        {
            mProductInfo.setTimestamp(mContents.toString());
        }

        else if (localName.equals("ParentProduct"))
        {
            mProductInfo.setParentProduct(mContents.toString());
        }

        else if (localName.equals("ProductInfo"))
        {
            if (mProductInfo.isSameProduct(mProductToFind))
            {
                try
                {
                    mSelectedProduct = (ProductInfo) mProductInfo.clone();
                }
                catch (CloneNotSupportedException exc)
                {
                }
            }
        }
    } // end of endElement()

} // end of class UpdateResponse
