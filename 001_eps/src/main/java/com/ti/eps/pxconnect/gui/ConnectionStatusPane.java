/*
 * Horizontal status bar showing battery level, memory in use and the connected device's ID, plus a
 * button built from the main frame's select-device action. The pane registers itself with the
 * application as an update-status listener and refreshes once at construction. Each refresh
 * queries device info, then either shows a disconnected state and disables the tools menu items,
 * or fills memory, battery and device ID from that info.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.UpdateStatusListener;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the current status of the connection, amount of memory in use and total
 * options for getting more info from the handheld. Error state when
 * disconnected.
 */
@SuppressWarnings("serial")
public class ConnectionStatusPane extends JPanel implements UpdateStatusListener {
	private BatteryIndicator mBatteryIndicator = null;
	private MemoryIndicator mMemoryIndicator = null;
	private ACButton mLaunchDevicePicker = null;
	private MainFrame mMainFrame = null;
	private ConnectedDeviceIndicator mConnectedDevice = null;
	
	public ConnectionStatusPane(MainFrame mainFrame) {
		mMainFrame = mainFrame;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(Box.createHorizontalStrut(10));
		mBatteryIndicator = new BatteryIndicator();			
		add(mBatteryIndicator);
		add(Box.createHorizontalGlue());
		
		add(Box.createHorizontalStrut(5));
		add(new JLabel(ResourceManagement.getRes().getString("ConnectionStatus.Memory")));
		add(Box.createHorizontalStrut(5));
		mMemoryIndicator = new MemoryIndicator();
		add(mMemoryIndicator);
		add(Box.createHorizontalGlue());
		
		add(Box.createHorizontalStrut(5));
		add(new JLabel(ResourceManagement.getRes().getString("ConnectionStatus.ConnectedDeviceLabel")));
		add(Box.createHorizontalStrut(5));
		mConnectedDevice = new ConnectedDeviceIndicator();
		add(mConnectedDevice);
			
		add(Box.createHorizontalGlue());
		add(Box.createHorizontalStrut(5));
		
		
		
		// The button wraps the same action object the main frame exposes, rather than creating its
		// own.
		ACAction selectDeviceAction;
		selectDeviceAction = mMainFrame.getSelectDeviceAction();
		mLaunchDevicePicker = new ACButton(selectDeviceAction);
		add(mLaunchDevicePicker);
		add(Box.createHorizontalStrut(10));
		
		// Registered before the first refresh so later status updates from the application call
		// updateStatus on this pane.
		PXConnectApp.getInstance().addUpdateStatusListener(this);
		
		updateStatus();
	}

	
	public void updateStatus() {
		// A fresh DeviceInfo is passed to getDeviceInfo inside the runnable, and the memory and
		// battery values below are read from this same object.
		final DeviceInfo devInfo = new DeviceInfo();

		CouldTakeAwhile couldTakeAwhile = new CouldTakeAwhile(new Runnable() {
			public void run() {
				PXConnectApp.getInstance().getDeviceInfo(devInfo, new PXStatus());	
			}
		});
		couldTakeAwhile.start();

		PXDevice connectedDevice = PXConnectApp.getInstance().connectedDevice();
		// A non-responsive device shows memory in use as 0, an unknown battery level and the
		// "nothing connected" text, and turns off the tools menu items.
		if (connectedDevice.isNonResponsive()) {
			// we disconnected the device.
			setMemInUse(0);
			setBatteryLevel(BatteryIndicator.BATTERY_UNKNOWN);
			mConnectedDevice.setText(ResourceManagement.getRes().getString("ConnectionStatus.NothingConnected"));
			
			mMainFrame.enableToolsMenuItems(false);

		} else {
			//We will show the amount in use, as this is the most relevant number for the user
			setTotalMem(((int)devInfo.getTotalMemoryKB()));
			// In use is total minus available, cast to int after the subtraction; for example,
			// 1000 KB total with 250 KB available shows 750 KB.
			setMemInUse( (int)(devInfo.getTotalMemoryKB()-devInfo.getAvailableMemoryKB() ));
			setBatteryLevel( devInfo.getBatteryLevel() );
			mConnectedDevice.setText(connectedDevice.getElectronicID());
		}
	}
	

	public void setTotalMem(int memInKB) {
		mMemoryIndicator.setTotalMem(memInKB);
	}

	public void setMemInUse(int memInKB) {
		mMemoryIndicator.setMemInUse(memInKB);
	}
	
	public void  setBatteryLevel(int batteryLevel) {
		mBatteryIndicator.setLevel(batteryLevel);
	}
	
	public void setConnectedDevice(String device) {
		mConnectedDevice.setText(device);
	}
}
