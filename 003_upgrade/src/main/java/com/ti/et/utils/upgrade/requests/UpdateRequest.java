package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Asks the website which versions it has. The body names the software's type and web key.
 *
 */

public class UpdateRequest extends WebRequest {

    private UpdateRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
        super(webUpdateClient, upgradeableSoftware);
    }

    /**
     * @return a request for the given client and software.
     */
    public static UpdateRequest getUpdateRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
        return new UpdateRequest(webUpdateClient, upgradeableSoftware);
    }

    @Override
    protected String getType() {
        return "QueryUpdates";
    }

    @Override
    protected void addBodyDetails() {
        request += "<RequestType>" + upgradeableSoftware.getType() + "</RequestType>\n";
        request += "<CalculatorModel>" + upgradeableSoftware.getSoftwareWebKey() + "</CalculatorModel>\n";
    }
}
