/*
 * SAX handler that turns the website's update reply into a map of ProductInfo objects. Opening a
 * ProductInfo element creates a fresh ProductInfo and clears the log buffer. Closing a known field
 * element copies the inherited tagContents text into that current product. Closing the ProductInfo
 * element stores the product in productsInfo. WebUpdateID is kept across products and stamped onto
 * each one as it closes.
 */
package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.ProductInfo;

import java.util.HashMap;
import java.util.logging.Level;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the website's response to gather details about available updates.
 *
 */

public class UpdateResponse extends WebResponse {

    // Product's information
    private ProductInfo productInfo;
    /**
     * Holds the last WebUpdateID seen, so that element must close before a product's ProductInfo
     * closes for the product to receive it.
     */
    private String webUpdateID;

    // All products available and their information
    private HashMap<String, ProductInfo> productsInfo = new HashMap<String, ProductInfo>();

    // Web site response content. This is just for logging information. 
    private StringBuffer response;

    public UpdateResponse() {
        response = new StringBuffer("");
    }

    public HashMap<String, ProductInfo> getProductsInfo() {
        return productsInfo;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        super.startElement(uri, localName, qName, attr);
        // When a new element is found create and empty ProductInfo object.
        if (localName.equals("ProductInfo")) {
            productInfo = new ProductInfo();

            // Clearing here means the text logged at QueryUpdates covers only the last product and
            // the elements after it.
            response = new StringBuffer("");
        }
        response.append("<" + localName + ">");
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // Product's data of interest
        if (!localName.equals("ErrorDescription")) { // Skip errors

            // Field elements must sit inside a ProductInfo element, because productInfo is null
            // until the first one opens; element names not matched here are ignored.
            if (localName.equals("WebUpdateID"))
                webUpdateID = tagContents.toString();
            else if (localName.equals("ProductID"))
                productInfo.setProductId(tagContents.toString());
            else if (localName.equals("ProductName"))
                productInfo.setProductName(tagContents.toString());
            else if (localName.equals("ProductFileSize"))
                productInfo.setProductFileSize(tagContents.toString());
            else if (localName.equals("ProductType"))
                productInfo.setProductType(tagContents.toString());
            else if (localName.equals("ProductRevision"))
                productInfo.setProductRevision(tagContents.toString());
            else if (localName.equals("ProductCalculator"))
                productInfo.setProductCalculator(tagContents.toString());
            else if (localName.equals("Name"))
                productInfo.setName(tagContents.toString());
            else if (localName.equals("Timestamp"))
                productInfo.setTimestamp(tagContents.toString());
            else if (localName.equals("ParentProduct"))
                productInfo.setParentProduct(tagContents.toString());
            else if (localName.equals("ProductInfo")) {
                productInfo.setWebUpdateID(webUpdateID);

                // Products are keyed by calculator name, except "Computer Software" products,
                // which are keyed by their Name. For example, ProductCalculator "X" is stored
                // under "X". A second product with the same key replaces the first.
                String productKey = productInfo.getProductCalculator();
                if (productInfo.getProductCalculator().equals("Computer Software")) {
                    productKey = productInfo.getName();
                }
                productsInfo.put(productKey, productInfo);
            }
        }

        // Accum the response from the web site for logging purposes.         
        response.append("" + tagContents.toString() + "");
        // The closing tag is appended after the element's text, so each logged element reads as
        // open tag, text, close tag.
        response.append("</" + localName + ">\n");

        // Display data in log
        if (localName.equals("QueryUpdates")) {
            // The accumulated reply is written to the log only when the QueryUpdates element
            // closes.
            LOG.log(Level.FINE, response.toString());
        }
    }
}
