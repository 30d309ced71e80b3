/*
 * Holds the download details the server returned for one software package: the service URL,
 * license text, file name and file size.
 */
package com.ti.et.utils.upgrade;

public class DownloadInfo {
    private String downloadServiceUrl;
    private String eulaText;
    private long fileSize;
    private String fileName;

    public String getDownloadServiceUrl() {
        return this.downloadServiceUrl;
    }

    public void setDownloadServiceUrl(String url) {
        this.downloadServiceUrl = url;
    }


    public String getEulaText() {
        return this.eulaText;
    }

    public void setEulaText(String text) {
        this.eulaText = text;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * The size arrives as text; anything that does not parse as a long, including null, sets it to
     * 0, so "12.5" gives 0.
     */
    public void setFileSize(String fileSize) {
        try{
            this.fileSize = Long.parseLong(fileSize);
        }catch(Exception e){
            this.fileSize = 0;
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
