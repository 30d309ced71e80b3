package com.ti.eps.pxconnect.util.webUpdate;

/**
 * Builds an XML request string; subclasses supply the root tag and the body.
 */
public abstract class WebRequest {

	protected String mRequest;
	protected String mLanguageCode;
	

	/*
	 * Gets the web client request as a string pre-formatted in XML.
	 */
	public String getRequest(){
		// startRequest() replaces mRequest, so the body must be added after it and the tags closed
		// last.
		startRequest();
		addRequestBody();
		endRequest();
		
		// Set it to System.out if you want to see the request
		System.out.print(mRequest);
		
		return mRequest;
	}

	/*
	 * Purpose: Implement the part of the request body that is unique to the request
	 */
	protected abstract void addRequestBody();

	/*
	 * Purpose: Interface to obtain the XML tag that starts and closes a request packet
	 */
	protected abstract String getType();

	/**
	 * With type "Foo" this yields: <?xml version="1.0"?>, <Foo>, <Request>, one per line.
	 */
	protected void startRequest(){
		
		// Build the request
		mRequest = "<?xml version=\"1.0\"?>\n";
		mRequest += "<"+getType()+">\n";
		mRequest += "<Request>\n";
	}

	private void endRequest() {
		mRequest += "</Request>\n";
		mRequest += "</"+getType()+">\n";
	}
	
	/*
	 * Appends the current language code to the request
	 */
	protected void addLanguage(){
		mRequest += "<LanguageCode>";
		mRequest += mLanguageCode;
		mRequest += "</LanguageCode>\n";
	}
	
}
