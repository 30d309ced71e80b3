package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

// Custom cell renderer for Exploror view files. This does the same job
// as the DefaultListCellRenderer, except it also widens the list's
// fixed cell width to fit the icon and text.
class FileItemRenderer extends JLabel implements ListCellRenderer {
    /**
     * value must be a non-null IPXFile; anything else fails at the cast or at getDisplayName.
     */
    public Component getListCellRendererComponent(
                         JList list, 
                         Object value,            // value to display
                         int index,               // cell index
                         boolean isSelected,      // is the cell selected
                         boolean cellHasFocus)    // the list and the cell have the focus
    {
        IPXFile file = (IPXFile)value;
        Font font = list.getFont();
        // The font must be set before measuring, since the width below uses this font's metrics.
        setFont(list.getFont());
        setOpaque(true);
    
        String text = file.getDisplayName();
        setText(text);
    
        Icon icon = null;
        try {
            icon = file.getIcon();
        } catch(DeviceException e) {
            icon = null;
        }
        setIcon(icon);
    
        //  compute the proper width (icon + text) and resize accordingly.
        // compute the width based on settings of setIconTextGap, 
        // and setBorder (conservative approximation).  
        int stringWidth = 
            SwingUtilities.computeStringWidth(getFontMetrics(font), text);
        // Example: 60 px of text, a 4 px gap and a 16 px icon give 85 px. The extra 5 px is a
        // margin for the border.
        int properWidth = 
            stringWidth + getIconTextGap() + 5 
            + (icon == null ? 0 : icon.getIconWidth());
        // This only ever widens the cell. Because the width is fixed and shared, every column
        // takes the widest item seen; FileList resets it on each folder change.
        if (list.getFixedCellWidth() < properWidth) {
            list.setFixedCellWidth(properWidth);
        }

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setEnabled(list.isEnabled());
        return this;
    }
}
