package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JProgressBar;

/**
 * Status bar bar showing how much of the device memory is in use.
 */
@SuppressWarnings("serial")
public class MemoryIndicator extends JProgressBar {
	public MemoryIndicator() {
		super(0, 0);
		setStringPainted(true);
		showText();
	}

	public void setTotalMem(int memInKB) {
		setMaximum(memInKB);
		showText();
	}

	public void setMemInUse(int memInKB) {
		setValue(memInKB);
		showText();
	}

	private void showText() {
		setString(ResourceManagement.getFormattedString("MemoryIndicator.Text",
				new Object[] {Integer.valueOf(getValue()), Integer.valueOf(getMaximum())}));
	}
}
