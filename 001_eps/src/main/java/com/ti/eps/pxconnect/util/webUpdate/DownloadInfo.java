package com.ti.eps.pxconnect.util.webUpdate;

/**
 * This class holds all the needed data such as OS download Address, file size,...
 * 
 */
public class DownloadInfo
{
    private String mDownloadServiceUrl;
    private String mEulaText;
    private long mFileSize;

    /**
     * Get the download service Url
     * 
     * @return the download service Url
     */
    public String getDownloadServiceUrl()
    {
        return mDownloadServiceUrl;
    }

    /**
     * Set the download info
     * 
     * @param downloadServiceUrl
     *            the download service Url.
     */
    public void setDownloadServiceUrl(String downloadServiceUrl)
    {
        this.mDownloadServiceUrl = downloadServiceUrl;
    }

    /**
     * Get the eula text
     * 
     * @return the eula text
     */
    public String getEulaText()
    {
        return mEulaText;
    }

    /**
     * Set the eula text.
     * 
     * @param eulaText
     */
    public void setEulaText(String eulaText)
    {
        this.mEulaText = eulaText;
    }

    /**
     * Get the file size.
     * 
     * @return mFileSize.
     */
    public long getFileSize()
    {
        return mFileSize;
    }

    /**
     * set the new file size.
     * 
     * @param fileSize
     *            the new file size.
     */
    public void setFileSize(String fileSize)
    {
        try
        {
            mFileSize = Long.parseLong(fileSize);
        } // end of try()
        catch (Exception exc)
        {
            mFileSize = 0L;
        }
    }
}
