package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border whose title starts with an icon. The title sits on the top line of the inner
 * border, at the left.
 */
public class IconAndTitleBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	private Icon icon;

	public IconAndTitleBorder(Border border, String title, Icon icon) {
		super(border, title);
		this.icon = icon;
	}

	/**
	 * The label that paints icon and title with the current title font and color.
	 */
	private JLabel createLabel() {
		JLabel label = new JLabel(getTitle(), icon, JLabel.LEADING);
		label.setFont(getTitleFont());
		label.setForeground(getTitleColor());
		label.setSize(label.getPreferredSize());
		return label;
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		Insets inner = (getBorder() == null) ? new Insets(0, 0, 0, 0) : getBorder().getBorderInsets(c);
		int labelHeight = createLabel().getPreferredSize().height;
		insets.set(labelHeight + inner.top + EDGE_SPACING, inner.left + EDGE_SPACING + TEXT_SPACING,
				inner.bottom + EDGE_SPACING + TEXT_SPACING, inner.right + EDGE_SPACING + TEXT_SPACING);
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		JLabel label = createLabel();
		Dimension size = label.getSize();
		// the line runs through the middle of the title
		int lineY = y + EDGE_SPACING + size.height / 2;
		if (getBorder() != null) {
			getBorder().paintBorder(c, g, x + EDGE_SPACING, lineY, width - 2 * EDGE_SPACING,
					height - (lineY - y) - EDGE_SPACING);
		}
		int labelX = x + EDGE_SPACING + TEXT_INSET_H;
		int labelY = y + EDGE_SPACING;
		// clear the line behind the title
		g.setColor(c.getBackground());
		g.fillRect(labelX, labelY, size.width, size.height);
		g.translate(labelX, labelY);
		label.paint(g);
		g.translate(-labelX, -labelY);
	}
}
