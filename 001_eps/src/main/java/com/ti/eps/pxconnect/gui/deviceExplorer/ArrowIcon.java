/*
 * Paints a filled triangle in a square icon of the given size, pointing down when descending and
 * up otherwise, in a darker shade of the host component's background.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon implements Icon    {
    private boolean         mDescending;
    private int             mSize;

    public ArrowIcon(boolean descending, int size) 
    {
        mDescending = descending;
        mSize = size;
    }
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int[] xPoints = new int[3];
        int[] yPoints = new int[3];
        int halfSize = mSize/2;
        // For size 8, halfSize is 4 and quarterSize is 2, so the x points are x, x+4, x+8;
        // descending y points are y+2, y+6, y+2 and ascending ones y+7, y+2, y+7.
        int quarterSize = mSize/4;
        xPoints[0] = x;
        xPoints[1] = x + halfSize;
        xPoints[2] = x + halfSize*2;

        if (mDescending) {
            // upside down triangle
            yPoints[0] = y + quarterSize;
            yPoints[1] = y + halfSize + quarterSize;
            yPoints[2] = y + quarterSize;
        } else {
            // right side up triangle
            yPoints[0] = y + halfSize + quarterSize + 1;
            yPoints[1] = y + quarterSize;
            yPoints[2] = y + halfSize + quarterSize + 1;
        }
        // Without a component there is no background to darken, so gray is used.
        Color color = (c == null) ? Color.GRAY : c.getBackground();
        g.setColor(color.darker());
        g.fillPolygon(xPoints, yPoints, 3);
    }
    public int getIconWidth() {
        return mSize;
    }
    public int getIconHeight() {
        return mSize;
    }
}
