/*
 * Gives drag sources no-op defaults for the other drag and gesture callbacks, so subclasses
 * override only the ones they need, and adds cursor feedback. Entering a drop target shows the
 * copy-drop cursor, and leaving one tests the pointer against the main frame's bounds to pick the
 * cursor. isLeftMouseDrag lets a subclass's gesture handler ignore drags started with other
 * buttons.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

public abstract class DragSourceAdapter implements DragSourceListener, DragGestureListener {
    public void dragGestureRecognized(DragGestureEvent dge) {
    }

    // True only when the drag gesture was triggered by the left mouse button.
    protected boolean isLeftMouseDrag(DragGestureEvent dge) {
        InputEvent inputEvent = dge.getTriggerEvent();
        if (inputEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)inputEvent;
            if (mouseEvent.getButton() == MouseEvent.BUTTON1)
                return true;
        }
        return false;
    }

    public void dragEnter(DragSourceDragEvent dsde) {
        DragSourceContext context = dsde.getDragSourceContext();
        //drop allowed will be a green plus sign i.e. drop will add file
        context.setCursor(DragSource.DefaultCopyDrop);
    }

    public void dragExit(DragSourceEvent dse) {
        // The pointer location and the frame location are both screen coordinates, so they can be
        // compared directly.
        Point p = dse.getLocation();
        JFrame fr = MainFrame.getMainFrame();
        Point p_frame = fr.getLocation();
        Dimension frame = fr.getSize();

        int p_frame_x_end = p_frame.x + frame.width;
        int p_frame_y_end = p_frame.y + frame.height;

        DragSourceContext context = dse.getDragSourceContext();

        // Every comparison is strict, so a point on the frame edge counts as outside: with the
        // frame at (100, 50) and size 800x600, the point (900, 300) sits on the right edge 900 and
        // is outside.
        boolean isInside = (p.x < p_frame_x_end) &
          (p.x > p_frame.x) &
          (p.y > p_frame.y) &
          (p.y < p_frame_y_end);


        if (!isInside) {
            /* File has been dragged outside the main frame: on Mac use the
             * default cursor, elsewhere show the drop-not-allowed cursor.
             */
            if (PlatformManagement.isMac()) {
                context.setCursor(Cursor.getDefaultCursor());
            } else {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        } else {
            // While still over the frame, the cursor stays the same copy-drop cursor that
            // dragEnter sets.
            context.setCursor(DragSource.DefaultCopyDrop);
        }
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }
}
