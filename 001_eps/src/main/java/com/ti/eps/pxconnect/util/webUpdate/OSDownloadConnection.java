package com.ti.eps.pxconnect.util.webUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The OSDownloadConnection is used to make a a connection and write the OS file.
 * 
 */
public class OSDownloadConnection extends WebConnection
{

    private static final int DOWNLOAD_RATE = 10000;

    private File mOSFile;
    private WebUpdateProgress mProgressDlg;
    private int mSize;

    /**
     * Create a new OSDownloadConnection to download the OS and save it in the given file.
     * 
     * @param webAddress
     *            the web address.
     * @param size
     *            the file size in bytes.
     * @param progressDlg
     *            setup
     * @param tempOSFile
     *            the file the OS is written to.
     */
    public OSDownloadConnection(String webAddress, int size, WebUpdateProgress progressDlg,
            File tempOSFile)
    {
        super(webAddress);

        mOSFile = tempOSFile;
        mSize = size;

        mProgressDlg = progressDlg;
    }

    @Override
    protected String getRequest()
    {
        return null;
    }

    @Override
    protected WebResponse getResponse()
    {
        return null;
    }

    /**
     * overrides sendRequest; no request is sent to the server.
     * 
     * @throws Exception
     *             never thrown here.
     */
    @Override
    protected void sendRequest() throws Exception
    {
        // do nothing. we just want connection object to be created.
    }

    /**
     * override readResponse() so we can read the downloaded data and write it to the OS file.
     * 
     * @throws Exception
     *             if there is a problem reading the response
     */
    @Override
    protected void readResponse() throws Exception
    {
        // Both streams are closed on every path, the partial file included.
        try (InputStream stream = mConnection.getInputStream();
                FileOutputStream file = new FileOutputStream(mOSFile))
        {
            byte[] array = new byte[DOWNLOAD_RATE];

            int offset = 0;
            int ret = 0;

            while (!mProgressDlg.hasBeenCanceled() && ret >= 0 && offset < mSize)
            {
                ret = stream.read(array, 0, Math.min(DOWNLOAD_RATE, mSize - offset));

                if (ret > 0)
                {
                    file.write(array, 0, ret);
                    offset += ret;
                }
                mProgressDlg.setProgress(offset);
            }
        }
        catch (Exception exc)
        {
            throw exc;
        }
    }

} // end of class OSDownloadConnection
