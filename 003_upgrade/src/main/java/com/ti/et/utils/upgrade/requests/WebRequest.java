/*
 * Builds the XML request text sent to the website, always in the same order: an XML header, a root
 * element named by the subclass's getType(), then a Request element. Inside Request come the
 * web-update client's name, version and OS, the upgradeable software's current version, the
 * language code, and finally whatever the subclass appends in addBodyDetails. All steps write to
 * the shared request field, and startRequest resets it, so each getRequest call builds the request
 * again from the start.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generates a request String that is sent to the website. 
 *
 */

abstract class WebRequest {
    // Request content and web client's information
    protected String request;
    protected String languageCode;
    protected TIDesktopSoftware webUpdateClient;

    // Software to upgrade/update
    protected TISoftware upgradeableSoftware;

    protected static final Logger LOG = Logger.getLogger(WebRequest.class.getName());

    /**
     * Constructor
     */
    public WebRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
        this.webUpdateClient = webUpdateClient;
        this.upgradeableSoftware = upgradeableSoftware;
    }

    /**
     * Subclass body elements are added after the common fields and before endRequest, so they land
     * inside the Request element.
     */
    public String getRequest() {
        // Start
        startRequest();

        // WebUpdate client 
        addWebUpdateClientInfo();

        // Software to upgrade/update information
        addUpgradeableSoftwareCurrentVersion();

        // Add User language
        addLanguage();

        // Request body
        addBodyDetails();

        // End
        endRequest();
        LOG.log(Level.FINE, request);
        return request;
    }

    private void addUpgradeableSoftwareCurrentVersion() {
        request += "<CurrentVersion>" + upgradeableSoftware.getVersion().toString() + "</CurrentVersion>\n";
    }

    private void addWebUpdateClientInfo() {
        request += "<WebUpdateClientName>" + webUpdateClient.getSoftwareName() + "</WebUpdateClientName>\n";
        request += "<WebUpdateClientVersion>" + webUpdateClient.getVersion().toString() + "</WebUpdateClientVersion>\n";
        request += "<WebUpdateClientOS>" + webUpdateClient.getPlatform().toString() + "</WebUpdateClientOS>\n";
    }

    private void startRequest() {
        request = "<?xml version=\"1.0\"?>\n";
        // getType() is called again in endRequest, so it must return the same name both times for
        // the root tags to match.
        request += "<" + getType() + ">\n";
        request += "<Request>\n";
    }

    private void endRequest() {
        request += "</Request>\n";
        request += "</" + getType() + ">\n";
    }

    private void addLanguage() {
        request += "<LanguageCode>";
        // The code comes from the JVM default locale, upper-cased; for example, a default locale
        // of en_US gives "EN".
        request += Locale.getDefault().getLanguage().toUpperCase();
        request += "</LanguageCode>\n";
    }

    protected abstract String getType();

    /**
     * Implementations append to request while the Request element is still open.
     */
    protected abstract void addBodyDetails();

}
