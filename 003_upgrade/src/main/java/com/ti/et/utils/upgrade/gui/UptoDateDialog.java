package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class that implements the user interface that informs the user that his/her application is up to date.
 *
 */
public class UptoDateDialog {
    /**
     * Not used for serialization here, because this class does not extend a Serializable type.
     */
    private static final long serialVersionUID = 1L;

    // Dialog that shows the results of the search for upgrades on the website
    private UpgradeDialog dialog;
    private JFrame parentFrame;

    /**
     * Creates the Dialog.
     * 
     * @param upgradeHandler Handler whose upgradeable software is reported as up to date.
     */
    public UptoDateDialog(DefaultUpgradeHandler upgradeHandler) {
        // The parent frame is also kept for centring the dialog each time it is shown.
        parentFrame = upgradeHandler.getParentFrame();
        dialog = new UpgradeDialog(parentFrame);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints cntrs = new GridBagConstraints();

        // The type string is the suffix of both the title and message resource keys, so each
        // software type needs an "uptodate.title.<type>" and an "uptodate.text.<type>" entry.
        String softwareType = upgradeHandler.getUpgradeableSoftware().getType();
        boolean isComputerSoftwareUpdate = upgradeHandler.getUpgradeableSoftware() instanceof TIDesktopSoftware;

        dialog.setTitle(ResourceManagement.getString("uptodate.title." + softwareType));

        // left margin
        cntrs.gridx = 0;
        cntrs.gridy = 0;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createHorizontalStrut(15), cntrs);

        // top margin
        cntrs.gridx = 1;
        cntrs.gridy = 0;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(15), cntrs);

        // message
        cntrs.gridy = 1;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.NONE;
        // Only desktop software supplies a name. For other types the message is formatted with an
        // empty argument.
        String name = "";
        if (isComputerSoftwareUpdate) {
            name = upgradeHandler.getUpgradeableSoftware().getSoftwareName();
        }
        Object[] messageArguments = { name };
        ImageIcon icon = ResourceManagement.getIcon("info32.png");
        JLabel uptodate = new JLabel(ResourceManagement.formatMessage("uptodate.text." + softwareType, messageArguments), icon, SwingConstants.LEFT);
        panel.add(uptodate, cntrs);

        // spacer
        cntrs.gridy = 2;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(10), cntrs);

        // settings panel
        cntrs.gridy = 3;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        // A Swing component has only one parent, so adding the shared instance here takes it away
        // from any panel that held it before.
        panel.add(SettingsPanel.getInstance(), cntrs);

        // spacer
        cntrs.gridy = 4;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(10), cntrs);

        // OK button
        cntrs.gridy = 5;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.NONE;
        JButton ok = new JButton(new OKAction());
        panel.add(ok, cntrs);

        // bottom margin
        cntrs.gridy = 6;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createVerticalStrut(15), cntrs);

        // right margin
        cntrs.gridx = 2;
        cntrs.gridy = 0;
        cntrs.anchor = GridBagConstraints.CENTER;
        cntrs.fill = GridBagConstraints.BOTH;
        panel.add(Box.createHorizontalStrut(15), cntrs);

        // Enter triggers OK, which disposes the dialog.
        dialog.getRootPane().setDefaultButton(ok);
        dialog.getContentPane().add(panel);
        // Closing from the title bar also disposes the dialog, the same as OK.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);
        dialog.setModal(true);
    }

    /**
     * Displays result of <b>Check for updates</b> operation.
     * 
     * @param b <b>true</b> to display the dialog.
     */
    public void setVisible(final boolean b) {
        // The dialog is packed before centring, so its position is computed from its final size.
        Runnable runnable = new Runnable() {
            public void run() {
                if (null != dialog) {
                    dialog.pack();
                    dialog.setLocationRelativeTo(parentFrame);
                    dialog.setVisible(b);
                }
            }
        };
        GUIUtils.run(runnable);
        // Wait until the results dialog is done
        while ((!dialog.isDone())) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class OKAction extends UpgradeAction {
        private static final long serialVersionUID = 1L;

        /**
         * Action for the OK button.
         */
        public OKAction() {
            super("uptodate.ok");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Disposing closes the dialog, the same as closing it from the title bar.
            dialog.dispose();
        }
    }
}
