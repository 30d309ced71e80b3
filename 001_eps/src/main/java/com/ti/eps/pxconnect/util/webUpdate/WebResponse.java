package com.ti.eps.pxconnect.util.webUpdate;

import java.io.CharArrayWriter;

/**
 * Base SAX handler for the web responses. mContents holds the text of the element being read.
 * 
 */
public abstract class WebResponse extends com.ti.et.utils.upgrade.responses.WebResponse
{
    /** the same writer as tagContents */
    protected CharArrayWriter mContents = tagContents;

} // end of class WebResponse
