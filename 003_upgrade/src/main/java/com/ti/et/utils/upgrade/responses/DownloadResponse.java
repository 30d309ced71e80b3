package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.DownloadInfo;

import java.util.logging.Level;

import org.xml.sax.SAXException;

/**
 * Parses the web site's response to gather details about the downloadable instalable.
 *
 */

public class DownloadResponse extends WebResponse {
    /**
     * Name of the environment variable that, when set to any value, lets the download URL appear
     * in the logged response.
     */
    final private static String TI_WEBUPDATE_LOG_URL = "TI_WEBUPDATE_LOG_URL";
    // Download information 
    private DownloadInfo downloadInfo = new DownloadInfo();

    // Web site response content. This is just for logging information. 
    private StringBuffer response;

    /**
     * @return download's details.
     */
    public DownloadInfo getDownloadInfo() {
        // The response buffer exists only after at least one element has ended.
        LOG.log(Level.FINE, response.toString());
        return downloadInfo;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        boolean isURL = false;

        // Data of interest
        if (localName.equals("EULAText")) {
            downloadInfo.setEulaText(tagContents.toString());
        } else if (localName.equals("DownloadServiceURL")) {
            String url = tagContents.toString();
            // The file name keeps its leading slash, so "a/b/setup.exe" gives "/setup.exe". If the
            // URL has no slash, lastIndexOf returns -1 and substring throws.
            downloadInfo.setFileName(url.substring(url.lastIndexOf("/")));
            downloadInfo.setDownloadServiceUrl(url);
            isURL = true;
        } else if (localName.equals("FileSize")) {
            downloadInfo.setFileSize(tagContents.toString());
        }

        // Skip logging the download's url unless TI_WEBUPDATE_LOG_URL is set.
        if (isURL) {
            // The URL has already been stored in downloadInfo. Clearing the contents only keeps it
            // out of the log buffer below.
            if (null == System.getenv(TI_WEBUPDATE_LOG_URL)) {
                tagContents.reset();
            }
            isURL = false;
        }

        // Accum the response from the web site for logging purposes.         
        if (null == response) {
            response = new StringBuffer("");
        }
        response.append("<" + localName + ">");
        response.append("" + tagContents.toString() + "");
        response.append("</" + localName + ">\n");
    }

}
