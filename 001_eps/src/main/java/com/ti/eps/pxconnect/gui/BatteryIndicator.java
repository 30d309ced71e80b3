package com.ti.eps.pxconnect.gui;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JLabel;

/**
 * Tells the battery state of the connected device: on the wall plug, low or OK.
 */
@SuppressWarnings("serial")
public class BatteryIndicator extends JLabel {
	/** level of a device whose battery state is not known */
	public static final int BATTERY_UNKNOWN = NavNet.TI_NN_BATTERY_UNKNOWN;

	public BatteryIndicator() {
		setLevel(BATTERY_UNKNOWN);
	}

	/**
	 * @param level BATTERY_UNKNOWN, or a device battery state: 0 on the wall plug, 1 low, above
	 * that OK
	 */
	public void setLevel(int level) {
		if (level == BATTERY_UNKNOWN) {
			setText("");
		} else if (level == NavNet.TI_NN_POWERED) {
			setText(ResourceManagement.getString("BatteryIndicator.Powered"));
		} else if (level == NavNet.TI_NN_BATTERY_LOW) {
			setText(ResourceManagement.getString("BatteryIndicator.Low"));
		} else {
			setText(ResourceManagement.getString("BatteryIndicator.OK"));
		}
	}
}
