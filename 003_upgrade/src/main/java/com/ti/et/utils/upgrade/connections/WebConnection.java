/*
 * Runs one HTTP exchange on its own thread and lets other threads poll it for progress,
 * cancellation and errors. The first call to run() starts a ConnectionThread, which calls open,
 * sendRequest and readResponse in that order and always ends with done(). Subclasses supply the
 * request body through getRequest and a SAX content handler through getResponse; readResponse
 * parses the reply into that handler, so parsed results stay in the response field. The volatile
 * fields are written by the connection thread and read by callers. The static server is picked at
 * class load from an environment variable, and if that variable forced a value, setServer cannot
 * change it.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.WebServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Generic web connection.
 * 
 */

abstract class WebConnection implements ConnectionTask {

  /**
   * Milliseconds, applied in open() to both the connect timeout and the read timeout.
   */
  protected static final int TIMEOUT = 15000;
  protected static final Logger LOG = Logger.getLogger(WebConnection.class.getName());
  /**
   * Shared by all instances; subclasses read its alias when building their URLs, so a change only
   * affects connections built afterwards.
   */
  protected static WebServer server;
  private static boolean serverOverridden;

  static {
    // default to PRODUCTION
    WebServer defaultServer = WebServer.PRODUCTION;
    // check if it should be overriden
    String serverEnv = System.getenv("webUpdateServer");
    serverOverridden = false;
    if (null != serverEnv) {
      // Values are matched ignoring case, so "PreProd" selects PRE_PRODUCTION and locks the
      // choice; an unknown value such as "staging" leaves PRODUCTION with serverOverridden false,
      // so setServer still works.
      if (serverEnv.equalsIgnoreCase("test")) {
        defaultServer = WebServer.TEST;
        serverOverridden = true;
      } else if (serverEnv.equalsIgnoreCase("preprod")) {
        defaultServer = WebServer.PRE_PRODUCTION;
        serverOverridden = true;
      } else if (serverEnv.equalsIgnoreCase("prod")) {
        defaultServer = WebServer.PRODUCTION;
        serverOverridden = true;
      }
    }
    server = defaultServer;
    LOG.log(Level.INFO, "<Static>\n" + "Found server env var set to [" + serverEnv + "], "
            + (serverOverridden ? "Setting" : "Defaulting") + " server to " + server);
  }

  /**
   * This method can be used to change the server that the web update client
   * will query.
   * 
   * @param serverToConnect: The server to connect to.
   */
  public static void setServer(WebServer serverToConnect) {
    // Once the environment has forced a server, every call only logs; without an override, a null
    // argument is ignored and the current server is kept.
    if (!serverOverridden) {
      if (null != serverToConnect) {
        LOG.log(Level.INFO, "Server was not overridden by env, Setting server to " + serverToConnect);
        server = serverToConnect;
      }
    } else {
      LOG.log(Level.INFO, "Server overridden by env to " + server + " , unable to set to " + serverToConnect);
    }
  }

  protected String webAddress;

  protected URLConnection connection;

  protected WebResponse response;

  protected TIDesktopSoftware webUpdateClient;

  protected TISoftware upgradeableSoftware;

  /**
   * Holds 0 until a subclass updates it while reading; done() raises it to MAX_PROGRESS + 1 to
   * mark the end.
   */
  protected volatile long progress;

  /**
   * Only set by cancel(); the base class never reads it while working, so stopping early depends
   * on a subclass loop checking it.
   */
  protected volatile boolean hasBeenCancelled;

  protected volatile boolean errorOccurred;

  protected volatile Exception exception;

  private ConnectionThread connectionThread;

  protected WebConnection(String webAddress, TIDesktopSoftware client, TISoftware ti) {
    this.webAddress = webAddress;
    this.webUpdateClient = client;
    this.upgradeableSoftware = ti;
  }

  protected WebConnection(String webAddress) {
    this(webAddress, null, null);
  }

  public void run() {
    // The thread is created once per instance and start() runs only while its state is NEW, so
    // later calls do nothing and a finished connection cannot be rerun; calling start() twice
    // would throw IllegalThreadStateException.
    if (connectionThread == null) {
      connectionThread = new ConnectionThread();
      connectionThread.setName(this.getClass().getName() + " Thread");
    }
    if (connectionThread.getState() == Thread.State.NEW) {
      LOG.log(Level.INFO, "Starting connection thread");
      connectionThread.start();
    }
  }

  /**
   * Called when the connection has finished,
   * either successfully or with errors.
   */
  protected void done() {
    LOG.log(Level.INFO, "");
    // 101 is above MAX_PROGRESS, so isInProgress() turns false after success and failure alike;
    // callers must then check errorOccurred().
    progress = MAX_PROGRESS + 1;
  }

  protected abstract String getRequest();

  protected abstract WebResponse getResponse();

  protected void open() throws Exception {
    URL url = new URL(webAddress);
    LOG.log(Level.INFO, "Connecting to " + server);
    connection = url.openConnection();
    connection.setConnectTimeout(TIMEOUT);
    connection.setReadTimeout(TIMEOUT);
    // Required before getOutputStream() can be used in sendRequest.
    connection.setDoOutput(true);
  }

  protected void sendRequest() throws Exception {
    LOG.log(Level.INFO, "");
    // A subclass whose getRequest returns null must override sendRequest, as the download
    // connection does.
    connection.getOutputStream().write(getRequest().getBytes("UTF8"));
    connection.getOutputStream().close();
  }

  protected void readResponse() throws Exception {
    LOG.log(Level.INFO, "");
    // ISO-8859-1 maps each byte to exactly one character, so the stream is decoded without errors
    // whatever bytes the server sends.
    InputStreamReader is = new InputStreamReader(connection.getInputStream(), "ISO-8859-1");
    BufferedReader rd = new BufferedReader(is);
    try {
      XMLReader xr = XMLReaderFactory.createXMLReader();             
      // do not resolve external entities in the server response
      xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The handler comes from the subclass, which creates its response object on first use and
      // reuses it, so getters read from the same object after parsing.
      xr.setContentHandler(getResponse());
      xr.parse(new InputSource(rd));
    } finally {
      rd.close();
      is.close();
    }
  }

  public void cancel() {
    LOG.log(Level.INFO, "Connection has been canceled");
    hasBeenCancelled = true;
  }

  public int getProgress() {
    return (int) progress;
  }

  public boolean hasBeenCancelled() {
    return hasBeenCancelled;
  }
  
  public boolean isInProgress() {
    // Also true before run() is called, because progress then still holds 0.
    return progress <= MAX_PROGRESS;
  }

  public boolean errorOccurred() {
    return errorOccurred;
  }

  public Exception getException() {
    return exception;
  }

  /**
   * Any exception in one of the three steps skips the steps after it and is stored for
   * getException(); the finally block makes sure done() marks the end every time.
   */
  private class ConnectionThread extends Thread {

    @Override
    public void run() {
      try {
        open();
        sendRequest();
        readResponse();
      } catch (Exception e) {
        LOG.log(Level.WARNING, "Exception caught in ConnectionThread " + WebConnection.this.getClass().getName() + " : " + e.getClass().getName());
        errorOccurred = true;
        exception = e;
      } finally {
        done();
      }
    }
  }
}
