package com.ti.eps.pxconnect.util.webUpdate;

import org.xml.sax.SAXException;

/**
 * Downloadresponse object to hold and parse the file information for the OS.
 * 
 */
public class DownloadResponse extends WebResponse
{
    private DownloadInfo mDownloadInfo;

    /**
     * constructor. Created a new DownloadInfo instance.
     * 
     */
    public DownloadResponse()
    {
        super();
        mDownloadInfo = new DownloadInfo();
    }

    /**
     * Get the DownloadInfo.
     * 
     * @return the DownloadInfo.
     */
    public DownloadInfo getDownloadInfo()
    {
        return mDownloadInfo;
    }

    /**
     * end the element.
     * 
     * @param uri
     * @param localName
     * @param qName
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equals("EULAText"))
        {
            mDownloadInfo.setEulaText(mContents.toString());
        }

        else if (localName.equals("DownloadServiceURL"))
        {
            mDownloadInfo.setDownloadServiceUrl(mContents.toString());
        }

        else if (localName.equals("FileSize"))
        {
            mDownloadInfo.setFileSize(mContents.toString());
        }
    }
}
