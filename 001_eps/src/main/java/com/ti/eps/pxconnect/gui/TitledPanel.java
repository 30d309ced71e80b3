package com.ti.eps.pxconnect.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a title line (icon, title and a description after it) above its content.
 */
@SuppressWarnings("serial")
public class TitledPanel extends JPanel {
	private JLabel mTitleLabel = new JLabel();
	private JLabel mDescriptionLabel = new JLabel();
	private JComponent mContentPane = null;

	public TitledPanel() {
		setLayout(new BorderLayout());
		Box titleBox = Box.createHorizontalBox();
		titleBox.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		titleBox.add(mTitleLabel);
		titleBox.add(Box.createHorizontalStrut(5));
		titleBox.add(mDescriptionLabel);
		titleBox.add(Box.createHorizontalGlue());
		add(titleBox, BorderLayout.NORTH);
	}

	/**
	 * Replaces the content shown below the title line.
	 */
	public void setContentPane(JComponent contentPane) {
		if (null != mContentPane) {
			remove(mContentPane);
		}
		mContentPane = contentPane;
		add(mContentPane, BorderLayout.CENTER);
		revalidate();
	}

	public void setTitle(String title) {
		mTitleLabel.setText(title);
	}

	/**
	 * @param icon the icon before the title, or null for none
	 */
	public void setIcon(Icon icon) {
		mTitleLabel.setIcon(icon);
	}

	/**
	 * @param description the text after the title, e.g. the selected folder
	 */
	public void setDescription(String description) {
		mDescriptionLabel.setText(description);
	}
}
