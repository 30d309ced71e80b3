package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

// file cell renderer for table files view.
class FileItemCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * One label is reused for every cell, so each branch resets text and icon. The date and null
     * branches do not set alignment, so they keep the alignment of the last cell rendered.
     */
    public Component getTableCellRendererComponent(JTable table, 
      Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Create or reinitialize the label.
        if (value instanceof IPXFile) {
            IPXFile file = (IPXFile)value;
            try {
                // If the icon cannot be read from the device, the row shows no icon instead of
                // failing.
                setIcon(file.getIcon());
            } catch (DeviceException e) {
                setIcon(null);
            }
            setText(file.getDisplayName());
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        else if (value instanceof Long && column == 3) {
            // formatting for last modified column
            Long longVal = (Long)value;
            Date date = new Date(longVal.longValue());
            // A timestamp of 0 or below is shown blank instead of as the epoch.
            if (longVal > 0) {
                setText("  " + 
                DateFormat.getDateTimeInstance().format(date));
            }
            else {
                setText("");
            }
            setIcon(null);          // clear icon
        }
        else if (value instanceof Long && column == 1) {
            // formating for size column
            // round up to next 1k
            if (((Long)value).longValue() == -1) {
                setText("");
            }
            else {
                // Sizes round up to whole KB: 1 byte gives 1 KB, 1024 gives 1 KB, 1025 gives 2 KB,
                // and 0 gives 0 KB. A size of -1 means no size and was blanked above.
                double kbSize = ((Long)value).doubleValue()/1024.0;
                long kbAsLong =  (long)Math.ceil(kbSize);
                setText(NumberFormat.getInstance().format(kbAsLong) + " KB  ");
            }
            setIcon(null);  // clear icon
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else if (null == value) {
            // else make value empty string since value is null
            setText("");
            setIcon(null);  // clear icon
        }
        else {
            // default case, some string 
            setText("  " + value.toString());
            setIcon(null);
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        
        if (isSelected) {
            // selection look on label
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            // color look on label
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        setEnabled(table.isEnabled());
        setFont(table.getFont());
        // The label must be opaque, or the selection background set above is not painted.
        setOpaque(true);
    
        return this;
    }
}
