package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of a download. It is not modal, so showing it does not stop the thread that
 * polls the download. Cancel, or closing the window, cancels the download.
 *
 */
public class ProgressDialog extends UpgradeDialog {
    private static final long serialVersionUID = 1L;

    private JProgressBar progressBar;
    private ConnectionTask connectionTask;

    /**
     * Creates the dialog.
     * 
     * @param handler Handler providing the parent window and the file being downloaded.
     * @param connectionTask The download to show and to cancel.
     */
    public ProgressDialog(DefaultUpgradeHandler handler, ConnectionTask connectionTask) {
        super(handler.getParentFrame(), false);
        this.connectionTask = connectionTask;

        setTitle(ResourceManagement.getString("progress.title"));
        JLabel label = new JLabel(ResourceManagement.formatMessage("progress.text", handler.getFile().getName()));
        progressBar = new JProgressBar(0, ConnectionTask.MAX_PROGRESS);
        JButton cancel = new JButton(new CancelAction());

        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(cancel);
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(label, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                ProgressDialog.this.connectionTask.cancel();
            }
        });
        setResizable(false);
        pack();
        setLocationRelativeTo(handler.getParentFrame());
    }

    /**
     * @param progress the progress, from 0 to ConnectionTask.MAX_PROGRESS.
     */
    public void setProgress(final int progress) {
        GUIUtils.run(new Runnable() {
            public void run() {
                progressBar.setValue(progress);
            }
        });
    }

    /**
     * Shows the bar full.
     */
    public void showMaxProgress() {
        setProgress(ConnectionTask.MAX_PROGRESS);
    }

    private class CancelAction extends UpgradeAction {
        private static final long serialVersionUID = 1L;

        public CancelAction() {
            super("progress.cancel");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            connectionTask.cancel();
        }
    }
}
