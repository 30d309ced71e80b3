package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that shows the license agreement (HTML) of a downloadable product and lets the
 * user accept or decline it. Closing the window declines.
 */
public class EulaDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private boolean mLicenseAccepted = false;

	/**
	 * @param parentFrame the main frame
	 * @param eulaText the license text in HTML
	 * @param productName the name of the product the license is for
	 */
	public EulaDialog(MainFrame parentFrame, String eulaText, String productName) {
		super(parentFrame, ResourceManagement.getString("EulaDialog.Title"), true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel top = new JLabel(ResourceManagement.getFormattedString("EulaDialog.Top", new Object[] { productName }, false));
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JEditorPane license = new JEditorPane();
		license.setEditable(false);
		license.setContentType("text/html");
		license.setText(eulaText);
		license.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(license);
		scroll.setPreferredSize(new Dimension(500, 350));

		JButton acceptButton = new JButton(ResourceManagement.getString("EulaDialog.Accept"));
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mLicenseAccepted = true;
				dispose();
			}
		});
		JButton declineButton = new JButton(ResourceManagement.getString("EulaDialog.Decline"));
		declineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mLicenseAccepted = false;
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(acceptButton);
		buttons.add(declineButton);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(declineButton);
		pack();
	}

	/**
	 * Shows the dialog and returns once the user has answered.
	 */
	public void showDialog() {
		mLicenseAccepted = false;
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * @return true if the user accepted the license
	 */
	public boolean isLicenseAccepted() {
		return mLicenseAccepted;
	}
}
