package com.ti.et.utils.upgrade.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog of the upgrade library. Callers poll isDone() to wait until it is closed.
 *
 */
public class UpgradeDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    // Set when the dialog is disposed, by a button or by closing the window
    private volatile boolean isDone;

    public UpgradeDialog(JFrame parentFrame) {
        super(parentFrame);
    }

    public UpgradeDialog(JFrame parentFrame, boolean modal) {
        super(parentFrame, modal);
    }

    @Override
    public void dispose() {
        super.dispose();
        isDone = true;
    }

    /**
     * @return true once the dialog has been disposed.
     */
    public boolean isDone() {
        return isDone;
    }
}
