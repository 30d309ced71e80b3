package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * List counterpart of DragMultipleTable: a press on an entry that is already selected keeps the
 * whole selection, so several entries can be dragged at once.
 */
public class DragMultipleList extends JEditableList {

    /**
     * Remembers whether the last press was a popup trigger, so the matching release can be
     * swallowed on Mac.
     */
    private boolean popUp = false;

    public DragMultipleList(ListModel dataModel) {
        super(dataModel);
    }

    /**
     * Process mouse events to allow multiple drags only
     * if the mouse down does not hit a selected item
     *
     * @param e The mouse event to process
     */
    protected void processMouseEvent(MouseEvent e)
    {
        boolean isMac = PlatformManagement.isMac();
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            popUp = e.isPopupTrigger();
            // shift or command click on Mac: let the list handle the selection
            if(isMac && e.getButton() != MouseEvent.BUTTON3 &&
                    (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
                super.processMouseEvent(e);
                return;
            }

            // shift or ctrl click: let the list handle the selection
            if (!isMac && ((e.getModifiers() &
                    (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0)) {
                super.processMouseEvent(e);
                return;
            }

            // Only a press inside an entry's bounds counts as a hit.
            int row = locationToIndex(e.getPoint());
            if (row >= 0 && !getCellBounds(row, row).contains(e.getPoint())) {
                row = -1;
            }

            boolean alreadySelected = row >= 0 && isSelectedIndex(row);

            if (!hasFocus())
                requestFocus();

            if (alreadySelected) {
                e.consume();
            }
            else if(row >= 0 && (SwingUtilities.isRightMouseButton(e) ||
                    (isMac && (e.getModifiers() & InputEvent.CTRL_MASK) != 0))) {
                // a right click (or ctrl click on Mac) selects only the clicked entry
                ListSelectionModel selModel = getSelectionModel();
                selModel.clearSelection();
                selModel.addSelectionInterval(row, row);
            }

            super.processMouseEvent(e);
            break;
        case MouseEvent.MOUSE_RELEASED:
            // On Mac the release after a popup press is consumed and never reaches the list.
            if(isMac && popUp) {
                e.consume();
            }
            else {
                super.processMouseEvent(e);
            }
            break;
        default:
            super.processMouseEvent(e);
        }
    }

    /**
     * Consumes drag events before passing them on, so dragging does not change the selection.
     *
     * @param e The mouse event to process
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            e.consume();
        }
        super.processMouseMotionEvent(e);
    }

}
