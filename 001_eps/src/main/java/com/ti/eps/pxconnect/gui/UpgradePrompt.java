package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks the user whether to install a newer OS on the device, and whether to
 * keep a copy of the OS file on the computer (and where).
 */
public class UpgradePrompt extends JDialog {
	private static final long serialVersionUID = 1L;

	private boolean mWantToUpgrade = false;

	private JCheckBox mCopyBox;
	private JTextField mPathField;
	private JButton mBrowseButton;

	/**
	 * @param parentFrame the main frame
	 * @param deviceHasOS false if the device has no OS yet, which changes the question
	 */
	public UpgradePrompt(MainFrame parentFrame, boolean deviceHasOS) {
		super(parentFrame, ResourceManagement.getString("UpgradePrompt.Title"), true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel message = new JLabel(ResourceManagement.getString(deviceHasOS ? "UpgradePrompt.Message" : "UpgradePrompt.MessageNoOS"));

		mCopyBox = new JCheckBox(ResourceManagement.getString("UpgradePrompt.Copy"));
		mPathField = new JTextField(30);
		mBrowseButton = new JButton(ResourceManagement.getString("UpgradePrompt.Browse"));
		mCopyBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableCopyPath();
			}
		});
		mBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setSelectedFile(new File(mPathField.getText()));
				if (chooser.showSaveDialog(UpgradePrompt.this) == JFileChooser.APPROVE_OPTION) {
					mPathField.setText(chooser.getSelectedFile().getPath());
				}
			}
		});

		JPanel pathPanel = new JPanel(new BorderLayout(5, 0));
		pathPanel.add(mPathField, BorderLayout.CENTER);
		pathPanel.add(mBrowseButton, BorderLayout.EAST);

		JPanel center = new JPanel(new BorderLayout(0, 5));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		center.add(message, BorderLayout.NORTH);
		center.add(mCopyBox, BorderLayout.CENTER);
		center.add(pathPanel, BorderLayout.SOUTH);

		JButton upgradeButton = new JButton(ResourceManagement.getString("UpgradePrompt.Upgrade"));
		upgradeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mWantToUpgrade = true;
				dispose();
			}
		});
		JButton cancelButton = new JButton(ResourceManagement.getString("UpgradePrompt.Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mWantToUpgrade = false;
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(upgradeButton);
		buttons.add(cancelButton);

		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(upgradeButton);
	}

	/**
	 * Shows the dialog and returns once the user has answered.
	 * 
	 * @param suggestedFileName the file name proposed for the copy, in the downloads folder
	 */
	public void showDialog(String suggestedFileName) {
		mWantToUpgrade = false;
		mPathField.setText(new File(PlatformManagement.getApplicationDocumentsDownloadsFolder(), suggestedFileName).getPath());
		enableCopyPath();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * @return true if the user chose to upgrade
	 */
	public boolean wantToUpgrade() {
		return mWantToUpgrade;
	}

	/**
	 * @return true if the user wants a copy of the OS file on the computer
	 */
	public boolean userWantsCopy() {
		return mCopyBox.isSelected();
	}

	/**
	 * @return the path of the OS file copy
	 */
	public String getPath() {
		return mPathField.getText();
	}

	private void enableCopyPath() {
		mPathField.setEnabled(mCopyBox.isSelected());
		mBrowseButton.setEnabled(mCopyBox.isSelected());
	}
}
