package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;

/**
 * canCreateFolder reports whether createFolder would have an effect. createFolder otherwise
 * signals with DeviceHierarchyException.
 */
public interface ICreateFolderable {

    /**
     * Create a new folder in ths current view. Folder may locally created or created on the device and then re-read
     * @throws DeviceHierarchyException if we cant currently createFolder
     */
    void createFolder() throws DeviceHierarchyException;

    /**
     * Are we able to call createFolder and have something happen
     * @return true of false
     */
    boolean canCreateFolder();

}
