package com.ti.et.utils.upgrade.responses;

import java.io.CharArrayWriter;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler for the website's responses. It collects the text of the element being read.
 *
 */

public abstract class WebResponse extends DefaultHandler {

    protected static final Logger LOG = Logger.getLogger(WebResponse.class.getName());

    // Text of the current element; emptied when an element starts.
    protected CharArrayWriter tagContents = new CharArrayWriter();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        tagContents.reset();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        tagContents.write(ch, start, length);
    }
}
