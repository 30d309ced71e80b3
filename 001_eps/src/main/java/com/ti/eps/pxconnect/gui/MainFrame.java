package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actions.ChangeLocaleAction;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.CheckSWUpdateAction;
import com.ti.eps.pxconnect.gui.actions.CheckWebUpdateAction;
import com.ti.eps.pxconnect.gui.actions.DeviceInfoDialogAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupAndRestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main window: the Explorer and Backup & Restore tabs, the menus and the connection status
 * bar. Menus 0 to 2 (File, Edit, View) hold the items of the selected tab; the Tools and Help
 * menus hold the actions that belong to the whole application.
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame implements DeviceNonResponsiveListener {
	/** the one main window */
	private static MainFrame sMainFrame = null;

	private ACAction mSelectDeviceAction = null;

	// Tools and Help actions
	private ACAction mDeviceInfoAction = null;
	private ACAction mInstallOSAction = null;
	private ACAction mCheckOSAction = null;
	private ACAction mWebUpdateAction = null;
	private ACAction mCheckSWAction = null;

	/** false while the connected device does not answer */
	private boolean mToolsEnabled = true;

	/** false while an update check runs */
	private boolean mUpgradeEnabled = true;

	/** true while a device is being connected after the connected one stopped answering */
	private boolean mReconnecting = false;

	private TabbedView mTabbedView = null;
	private ConnectionStatusPane mConnectionStatusPane = null;

	/**
	 * Builds the window in a fixed order: the static instance first, since actions built here
	 * read it; a connected device (the "no connection" one when none is found) before the status
	 * bar and the explorer, which ask it for its state; the menus before the status bar, which may
	 * disable the Tools items, and before the tabs, which add their items to them.
	 */
	public MainFrame() {
		super(ResourceManagement.getString("MainFrame.Title"));
		sMainFrame = this;

		mSelectDeviceAction = new SelectDeviceAction();
		selectDevice();

		setJMenuBar(createMenuBar());
		mConnectionStatusPane = new ConnectionStatusPane(this);
		mTabbedView = new TabbedView();

		getContentPane().add(mTabbedView, BorderLayout.CENTER);
		getContentPane().add(mConnectionStatusPane, BorderLayout.SOUTH);

		PXConnectApp.getInstance().addDeviceNonResponsiveListener(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitApp();
			}
		});
		setSize(900, 700);
		setLocationRelativeTo(null);
	}

	/**
	 * @return the main window, or null before it is built
	 */
	public static JFrame getMainFrame() {
		return sMainFrame;
	}

	/**
	 * @return the main window, or null before it is built
	 */
	public static MainFrame getMainFrameInstance() {
		return sMainFrame;
	}

	/**
	 * Shows the wait cursor over the main window (true) or the normal one (false). It may be
	 * called from any thread.
	 */
	public static void busy(final boolean busy) {
		Runnable setCursor = new Runnable() {
			public void run() {
				if (null != sMainFrame) {
					sMainFrame.setCursor(Cursor.getPredefinedCursor(
							busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			setCursor.run();
		} else {
			SwingUtilities.invokeLater(setCursor);
		}
	}

	public TabbedView getTabbedView() {
		return mTabbedView;
	}

	/**
	 * @return the action that connects a device, asking which one when several are plugged in
	 */
	public ACAction getSelectDeviceAction() {
		return mSelectDeviceAction;
	}

	/**
	 * Enables or disables the Tools items that need a device that answers.
	 */
	public void enableToolsMenuItems(boolean enable) {
		mToolsEnabled = enable;
		updateMenuItems();
	}

	/**
	 * Enables or disables the update checks, e.g. while one runs.
	 */
	public void enableUpgradeMenuItems(boolean enable) {
		mUpgradeEnabled = enable;
		updateMenuItems();
	}

	/**
	 * Saves the tabs' settings, shuts the device connection down and ends the program.
	 */
	public void exitApp() {
		mTabbedView.getDeviceExplorer().persistUserSettings();
		mTabbedView.getBackupAndRestorePane().persistUserSettings();
		PXConnectApp.getInstance().shutDown();
		dispose();
		System.exit(0);
	}

	/**
	 * The connected device no longer answers but a device is plugged in: connect again, once
	 * the events in progress are done. The status updates made while connecting are not followed.
	 */
	public void deviceNonResponsive() {
		if (mReconnecting) {
			return;
		}
		mReconnecting = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					mSelectDeviceAction.actionPerformed(new ActionEvent(MainFrame.this,
							ActionEvent.ACTION_PERFORMED, "SelectDevice"));
				} finally {
					mReconnecting = false;
				}
			}
		});
	}

	private JMenuBar createMenuBar() {
		mDeviceInfoAction = new DeviceInfoDialogAction(this);
		mInstallOSAction = new InstallOSAction(this);
		mCheckOSAction = new CheckOSUpdateAction();
		mWebUpdateAction = new CheckWebUpdateAction(this);
		mCheckSWAction = new CheckSWUpdateAction();

		JMenuBar menuBar = new JMenuBar();
		// 0 File, 1 Edit, 2 View: filled by the selected tab
		menuBar.add(createMenu("Menu.File"));
		menuBar.add(createMenu("Menu.Edit"));
		menuBar.add(createMenu("Menu.View"));

		JMenu tools = createMenu("Menu.Tools");
		tools.add(new ACMenuItem(mDeviceInfoAction, true));
		tools.add(new ACMenuItem(mInstallOSAction, true));
		tools.addSeparator();
		tools.add(new ACMenuItem(mCheckOSAction, true));
		tools.add(new ACMenuItem(mWebUpdateAction, true));
		tools.addSeparator();
		tools.add(new ACMenuItem(new ChangeLocaleAction(this), true));
		menuBar.add(tools);

		JMenu help = createMenu("Menu.Help");
		help.add(new ACMenuItem(mCheckSWAction, true));
		help.addSeparator();
		help.add(new ACMenuItem(new AboutAction(), true));
		menuBar.add(help);
		return menuBar;
	}

	/**
	 * @param key the key of the menu title; key + ".Mnemonic" holds its mnemonic
	 */
	private JMenu createMenu(String key) {
		JMenu menu = new JMenu(ResourceManagement.getString(key));
		menu.setMnemonic(KeyEvent.getExtendedKeyCodeForChar(
				ResourceManagement.getString(key + ".Mnemonic").charAt(0)));
		return menu;
	}

	/**
	 * The device items need a device that answers; the OS update checks need that too and no
	 * update check running.
	 */
	private void updateMenuItems() {
		mDeviceInfoAction.setEnabled(mToolsEnabled);
		mInstallOSAction.setEnabled(mToolsEnabled);
		mCheckOSAction.setEnabled(mToolsEnabled && mUpgradeEnabled);
		mWebUpdateAction.setEnabled(mToolsEnabled && mUpgradeEnabled);
		mCheckSWAction.setEnabled(mUpgradeEnabled);
	}

	/**
	 * Connects the device that is plugged in, the one the user chooses when there are several, or
	 * the "no connection" device when there is none. When the user cancels the choice, the
	 * connected device stays.
	 */
	private void selectDevice() {
		final PXDevice[][] found = new PXDevice[1][];
		new CouldTakeAwhile(this, 0, new Runnable() {
			public void run() {
				found[0] = PXConnectApp.getInstance().enumerateConnectedDevices();
			}
		}).start();
		PXDevice[] devices = found[0];

		PXDevice device = null;
		if (devices.length == 1) {
			device = devices[0];
		} else if (devices.length > 1) {
			device = chooseDevice(devices);
		}
		if (null == device) {
			if (devices.length > 1 && null != PXConnectApp.getInstance().connectedDevice()) {
				return;
			}
			// localhost, which never answers
			device = new PXDevice();
			device.setNonResponsive();
		}
		PXConnectApp.getInstance().connect(device);
	}

	/**
	 * @return the device the user chose, or null when the user cancelled
	 */
	private PXDevice chooseDevice(PXDevice[] devices) {
		String[] names = new String[devices.length];
		for (int i = 0; i < devices.length; i++) {
			names[i] = ResourceManagement.getFormattedString("SelectDevice.Device",
					new Object[] {devices[i].getHandheldType(), devices[i].getElectronicID()}, false);
		}
		Object chosen = JOptionPane.showInputDialog(this,
				ResourceManagement.getString("SelectDevice.Dialog.Message"),
				ResourceManagement.getString("SelectDevice.Dialog.Title"),
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		for (int i = 0; i < devices.length; i++) {
			if (names[i] == chosen) {
				return devices[i];
			}
		}
		return null;
	}

	/**
	 * Connects a device (see selectDevice), then shows its state and files.
	 */
	private class SelectDeviceAction extends ACAction {
		SelectDeviceAction() {
			super("SelectDevice", MainFrame.this);
		}

		public void action(ActionEvent e) {
			selectDevice();
			// the status bar disables the Tools items again when the device does not answer
			enableToolsMenuItems(true);
			PXConnectApp.getInstance().updateStatus();
			mTabbedView.getDeviceExplorer().refresh();
		}
	}

	private class AboutAction extends ACAction {
		AboutAction() {
			super("About", MainFrame.this);
		}

		public void action(ActionEvent e) {
			new AboutDialog(MainFrame.this).setVisible(true);
		}
	}

	/**
	 * The tabs. Each tab is an IMenuItemProvider whose items are in the menus while it is
	 * selected.
	 */
	public class TabbedView extends JTabbedPane {
		private DeviceExplorer mDeviceExplorer;
		private BackupAndRestorePane mBackupAndRestorePane;
		private IMenuItemProvider mSelectedTab;

		TabbedView() {
			mDeviceExplorer = new DeviceExplorer(MainFrame.this);
			addTab(ResourceManagement.getString("MainFrame.Tab.DeviceExplorer"), mDeviceExplorer);
			mBackupAndRestorePane = new BackupAndRestorePane(MainFrame.this);
			addTab(ResourceManagement.getString("MainFrame.Tab.BackupAndRestore"), mBackupAndRestorePane);

			mSelectedTab = mDeviceExplorer;
			mSelectedTab.addMenuItems(getJMenuBar());
			addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					mSelectedTab.removeMenuItems(getJMenuBar());
					mSelectedTab = (IMenuItemProvider) getSelectedComponent();
					mSelectedTab.addMenuItems(getJMenuBar());
				}
			});
		}

		public DeviceExplorer getDeviceExplorer() {
			return mDeviceExplorer;
		}

		public BackupAndRestorePane getBackupAndRestorePane() {
			return mBackupAndRestorePane;
		}
	}
}
