package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The upgrade settings: a check box that turns the automatic check on or off. It is disabled when
 * the administrator has turned the automatic check off.
 *
 */
public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private static SettingsPanel instance;

    private JCheckBox autoUpgrade;

    /**
     * @return the shared panel, showing the current preferences.
     */
    public static SettingsPanel getInstance() {
        if (null == instance) {
            instance = new SettingsPanel();
        }
        PreferencesManager preferences = PreferencesManager.getInstance();
        instance.autoUpgrade.setSelected(preferences.isAutoUpgradeEnabled());
        instance.autoUpgrade.setEnabled(preferences.isAdminAutoUpgradeEnabled());
        return instance;
    }

    private SettingsPanel() {
        autoUpgrade = new JCheckBox(ResourceManagement.getString("settings.autoupgrade"));
        autoUpgrade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PreferencesManager.getInstance().setAutoUpgradeEnabled(autoUpgrade.isSelected());
            }
        });
        add(autoUpgrade);
    }
}
