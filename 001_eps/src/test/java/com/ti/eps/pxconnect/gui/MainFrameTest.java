/*
 * Builds the main window the same way the application starts and checks what it shows about the
 * connected device. Before and after each test the devices folder is emptied, so every test starts
 * with nothing plugged in and plugs in its own devices as folders, each with a name and an ID. The
 * window is then built on the event thread, and the status bar, the Tools menu and the battery
 * indicator are read back through fromEdt. The tests cover one device, no device followed by one
 * picked up through the status pane, a choice between two devices, and the windows left showing
 * after the start.
 */
package com.ti.eps.pxconnect.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window built as ApplicationMain builds it, on the device stand-in (each sub-folder of
 * NAVNET_DEVICES is a plugged-in device).
 */
class MainFrameTest extends AppFixture {

	/**
	 * Emptying the folder before each test keeps a device left over from an earlier test or run
	 * from being picked up by build.
	 */
	@BeforeEach
	void unplugAll() throws IOException {
		empty(DEVICES);
	}

	@AfterEach
	void unplug() throws IOException {
		unplugAll();
	}

	@Test
	void pluggedInDeviceIsConnectedAndShownInStatusBar() throws Exception {
		plugIn(DEVICES.resolve("handheld"), "Handheld", "0C000000000000A1");
		onEdt(AppFixture::build);

		assertEquals("0C000000000000A1", PXConnectApp.getInstance().connectedDevice().getElectronicID());
		assertEquals("0C000000000000A1", statusBarDevice());
		assertTrue(deviceInfoItemEnabled());
		// the stand-in's battery is charged
		assertEquals(ResourceManagement.getString("BatteryIndicator.OK"),
				fromEdt(() -> find(frame(), BatteryIndicator.class).getText()));
	}

	@Test
	void withoutDeviceNothingIsConnectedUntilOneIsPluggedInAndSelected() throws Exception {
		onEdt(AppFixture::build);
		// Even with no device, the application holds a connected-device object, but it reports
		// itself as non-responsive; the status text and the disabled Device Information item
		// follow from that.
		assertTrue(PXConnectApp.getInstance().connectedDevice().isNonResponsive());
		assertEquals(ResourceManagement.getString("ConnectionStatus.NothingConnected"), statusBarDevice());
		assertFalse(deviceInfoItemEnabled());

		plugIn(DEVICES.resolve("handheld"), "Handheld", "0C000000000000B2");
		// The first button in the connection status pane runs the device lookup again, and this
		// time it finds the folder plugged in just above.
		onEdt(() -> find(find(frame(), ConnectionStatusPane.class), JButton.class).doClick());

		assertEquals("0C000000000000B2", statusBarDevice());
		assertTrue(deviceInfoItemEnabled());
	}

	@Test
	void withTwoDevicesTheUserChoosesOne() throws Exception {
		plugIn(DEVICES.resolve("first"), "Handheld", "0C000000000000C1");
		plugIn(DEVICES.resolve("second"), "Handheld", "0C000000000000C2");
		// the chooser blocks the building of the window until it is answered
		SwingUtilities.invokeLater(AppFixture::build);
		// Build is blocked by the chooser, so it is queued with invokeLater, and the test thread
		// waits here for the option pane rather than blocking the event thread itself.
		JOptionPane chooser = waitForShown(JOptionPane.class);
		assertNotNull(chooser, "the device chooser was not shown");
		onEdt(() -> {
			// Index 1 is the second combo entry; the expected ID C2 belongs to the folder named
			// second.
			find(chooser, JComboBox.class).setSelectedIndex(1);
			button(chooser, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		// An empty task on the event thread returns only after the work build still had queued
		// once the chooser closed.
		onEdt(() -> { });

		assertEquals("0C000000000000C2", statusBarDevice());
	}

	@Test
	void noWindowButTheMainWindowShowsAfterTheStart() throws Exception {
		onEdt(AppFixture::build);
		// past the first tick of the splash's dispose timer
		Thread.sleep(1000);
		// Only windows that are showing are collected, so the list must hold the main frame and
		// nothing else.
		assertEquals(List.of(frame()), fromEdt(() -> Arrays.stream(Window.getWindows())
				.filter(Window::isShowing).collect(Collectors.toList())));
	}

	private static MainFrame frame() {
		return MainFrame.getMainFrameInstance();
	}

	private static String statusBarDevice() throws Exception {
		return fromEdt(() -> find(frame(), ConnectedDeviceIndicator.class).getText());
	}

	/** Tools > Device Information */
	private static boolean deviceInfoItemEnabled() throws Exception {
		// The menu and the item are found by position, index 3 and item 0, so reordering the menu
		// bar or the Tools menu breaks this lookup.
		return fromEdt(() -> frame().getJMenuBar().getMenu(3).getItem(0).isEnabled());
	}
}
