package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

/**
 * Told which view (tree, list or table) has become the current panel of a browser.
 */
public interface CurrentPanelListener extends EventListener {

    /**
     * The given view is now the current panel.
     */
    void panelChanged(ISelectableView view);

}
