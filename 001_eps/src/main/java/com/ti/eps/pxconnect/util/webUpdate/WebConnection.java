package com.ti.eps.pxconnect.util.webUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Base for one XML request/response exchange. Subclasses supply the request text and the SAX
 * handler that parses the reply.
 */
public abstract class WebConnection {

	/**
	 * Milliseconds; open() applies it separately to the connect and the read phase.
	 */
	protected static final int TIMEOUT = 15000;
	
	protected String mWebAddress;

	protected URLConnection mConnection;
	
	protected WebResponse mResponse;
	
	protected WebConnectionError mUipWebError;

	public WebConnection(){
		mWebAddress = ""; 
		mUipWebError = new WebConnectionError();
	}
		
	public WebConnection(String webAddress){
		mWebAddress = webAddress;
		mUipWebError = new WebConnectionError();
	}
	
	/**
	 * Steps must run in this order: sendRequest and readResponse use the connection made by
	 * open(). Each failure is shown to the user, then rethrown to the caller. close() runs even on
	 * failure.
	 */
	public void run() throws Exception {	

		try {
			open();
			sendRequest();
			readResponse();	
		} 
		catch (UnknownHostException uh) {
			mUipWebError.displayError(WebConnectionError.ERROR_NOCONNECTION);
			throw uh;
		}
		catch (NoRouteToHostException nr) {
			mUipWebError.displayError(WebConnectionError.ERROR_NOCONNECTION);
			throw nr;
		}
		catch (SocketException se) {
			mUipWebError.displayError(WebConnectionError.ERROR_NOCONNECTION);
			throw se;
		}
		catch (SocketTimeoutException se) {
			mUipWebError.displayError(WebConnectionError.ERROR_NOCONNECTION);
			throw se;
		}
		catch (IOException io) {
			mUipWebError.displayError(WebConnectionError.ERROR_NOSERVER);
			throw io;
		}
		catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		finally {
			close();
		}
		
	}

	/*
	 * Purpose: Builds XML input for a web request
	 */
	protected abstract String getRequest();
	
	/*
	 * Purpose: Returns the handler that parses the web response
	 */
	protected abstract WebResponse getResponse();
	
	protected void open() throws Exception {
		try {
			URL url = new URL(mWebAddress);
			mConnection = url.openConnection();
			mConnection.setConnectTimeout(TIMEOUT);
			mConnection.setReadTimeout(TIMEOUT);
			// Needed before getOutputStream() in sendRequest; for HTTP this also turns the request
			// into a POST.
			mConnection.setDoOutput(true);
		} catch (Exception e) {
			throw e;
		}
	}
	
	protected void close(){	
	}
	
	protected void sendRequest() throws Exception {
		try (OutputStreamWriter wr = new OutputStreamWriter (mConnection.getOutputStream())) {
			wr.write(getRequest());
			wr.flush();
		} catch (Exception e) {
			throw e;
		}
	}
	
	protected void readResponse() throws Exception{
		
		// The reply is always decoded as ISO-8859-1. Because the parser gets a character
		// stream, an encoding declared in the XML does not change this. The readers are
		// closed on every path.
		try(InputStreamReader is = new InputStreamReader(mConnection.getInputStream(),"ISO-8859-1");
			// Buffer the response for the XML parser
			BufferedReader rd = new BufferedReader(is)){
			
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// do not resolve external entities from the server response
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(getResponse());
			xr.parse(new InputSource(rd));
		}catch(Exception e){
			throw e;
		}
		
	}
	
}
