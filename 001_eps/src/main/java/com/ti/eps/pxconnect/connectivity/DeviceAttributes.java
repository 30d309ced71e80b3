package com.ti.eps.pxconnect.connectivity;

/**
 * Represents an attached device and any related attributes.
 */
public class DeviceAttributes {

    /**
     * Holds 0 until setAddr is called; after that it always lies in 0 to 0xFFFFFFFF.
     */
    private long mAddress = 0L;                 /**< Device address */
    private int mGroup = 0;                     /**< Group on which device will be found, or 0 if unknown */
    private int mSlot = 0;                      /**< Slot on which device will be found, or 0 if unknown */
    private String mName = "";                  /**< Device Name */

    /**
     * Creates a DeviceAttributes object.
     */
    public DeviceAttributes() {
    }
    
    /**
     * Sets and converts the address for the device.
     *
     * @param address   the address of the device
     */
    public void setAddr(long address) {
        // Only the low 32 bits are kept, so an address that arrived as a sign-extended int is
        // stored unsigned. For example, -1L becomes 0xFFFFFFFF, which is 4294967295.
        mAddress = address & 0x00000000FFFFFFFFL;
    }
    
    /**
     * Returns the Address of the device.
     *
     * @return the address of the device
     */
    public long getAddr() {
        return mAddress;
    }


    /**
     * Sets the group on which device will be found.
     *
     * @param group   the group on which device will be found
     */
    public void setGroup(int group) {
        // Stored unchecked; 0 keeps the meaning of unknown.
        mGroup = group;
    }

    /**
     * Returns the group on which device will be found.
     *
     * @return        the group on which device will be found
     */
    public int getGroup() {
        return mGroup;
    }


    /**
     * Sets the slot on which device will be found.
     *
     * @param slot   the slot on which device will be found
     */
    public void setSlot(int slot) {
        mSlot = slot;
    }

    /**
     * Returns the slot on which device will be found.
     *
     * @return        the slot on which device will be found
     */
    public int getSlot() {
        return mSlot;
    }


    /**
     * Returns the name of this device as stored in the device attributes.
     *
     * @return the name variable
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of this device attribute.
     *
     * @param value
     *         The name of this device attribute
     */
    public void setName(String value) {
        // Stored as given, with no check for null or empty.
        mName = value;
    }

}
