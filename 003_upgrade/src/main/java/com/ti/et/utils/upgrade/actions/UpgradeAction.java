package com.ti.et.utils.upgrade.actions;

import com.ti.et.utils.upgrade.util.ResourceManagement;

import javax.swing.AbstractAction;

/**
 * Action of the upgrade dialogs. Its name is the text of a resource key, and its mnemonic is the
 * first letter of that text.
 *
 */
public abstract class UpgradeAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * @param resourceKey the key of the action's text in the upgrade bundle.
     */
    public UpgradeAction(String resourceKey) {
        super(ResourceManagement.getString(resourceKey));
        putValue(MNEMONIC_KEY, Integer.valueOf(ResourceManagement.lookupMnemonic(resourceKey)));
    }
}
