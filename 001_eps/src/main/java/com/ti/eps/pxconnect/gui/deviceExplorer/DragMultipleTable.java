package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class DragMultipleTable extends JTable {

    /**
     * Remembers whether the last press was a popup trigger, so the matching release can be
     * swallowed on Mac.
     */
    private boolean popUp = false;

    public DragMultipleTable(TableModel dataModel) {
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
            // shift or command click on Mac: let the table handle the selection
            if(isMac && e.getButton() != MouseEvent.BUTTON3 &&
                    (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
                super.processMouseEvent(e);
                return ;
            }

            // shift or ctrl click: let the table handle the selection
            if (!isMac && ((e.getModifiers() &
                    (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0)) {
                super.processMouseEvent(e);
                return;
            }

            // A press below the last row gives -1, which never matches a selected index.
            int row = rowAtPoint(e.getPoint());
            int[] selectedIndices = getSelectedRows();

            // See if we hit a selected node
            boolean alreadySelected = false;
            for (int i = 0; i < selectedIndices.length; i++) {
                if (selectedIndices[i] == row) {
                    alreadySelected = true;
                }
            }

            if (!hasFocus())
                requestFocus();


            // Consuming the press on an already selected row keeps the whole selection intact, so
            // several rows can be dragged at once.
            if (alreadySelected) {
                e.consume();
            }
            else if(SwingUtilities.isRightMouseButton(e) ||
                    (PlatformManagement.isMac() && (e.getModifiers() & InputEvent.CTRL_MASK) != 0) ) {
                // a right click (or ctrl click on Mac) selects only the clicked row
                ListSelectionModel selModel = getSelectionModel();
                selModel.clearSelection();
                selModel.addSelectionInterval(row, row);
            }

            super.processMouseEvent(e);

            break;
        case MouseEvent.MOUSE_RELEASED :
            // On Mac the release after a popup press is consumed and never reaches the table.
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
     * Consumes drag events before passing them on.
     *
     * @param e The mouse event to process
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        switch (e.getID()) {
            case MouseEvent.MOUSE_DRAGGED:
                // Dragged events are marked consumed before the table sees them.
                e.consume();
                super.processMouseMotionEvent(e);
                break;
            default:
                super.processMouseMotionEvent(e);
        }
    }

}
