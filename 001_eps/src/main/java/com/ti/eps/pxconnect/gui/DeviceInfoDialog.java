/*
 * Turns the device's information text into a multi-line, read-only text area and adds an OK button
 * that disposes the dialog; the caller only has to make it visible.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows the connected device's information, one item a line.
 */
public class DeviceInfoDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public DeviceInfoDialog(JFrame parent, DeviceInfo deviceInfo) {
		// True makes the dialog modal, so while it is shown it blocks input to the parent.
		super(parent, ResourceManagement.getString("DeviceInfo.Title"), true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// DeviceInfo gives "label: value" pairs on one line; each label starts a new line here.
		JTextArea info = new JTextArea(deviceInfo.toString(this).trim().replaceAll(" (?=\\w+: )", "\n"));
		// Not editable, not focusable and transparent, so the text reads like a label.
		info.setEditable(false);
		info.setFocusable(false);
		info.setOpaque(false);
		info.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JButton okButton = new JButton(ResourceManagement.getString("DeviceInfo.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);

		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(okButton);
		// Packing first gives the final size, which the centring on the parent then uses.
		pack();
		setLocationRelativeTo(parent);
	}
}
