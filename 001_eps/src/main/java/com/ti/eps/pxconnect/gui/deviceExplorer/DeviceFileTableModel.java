package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * Hides the last column of the file table.
 */
class DeviceFileTableModel extends FileTableModel {


    public DeviceFileTableModel() {
        super();
    }

    /**
     * Reports one column fewer than the base model, so the last column is never shown.
     */
    public int getColumnCount() {
       return super.getColumnCount() -1;
    }

}
