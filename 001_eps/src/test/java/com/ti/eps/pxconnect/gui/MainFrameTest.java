package com.ti.eps.pxconnect.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window built as ApplicationMain builds it, on the device stand-in (each sub-folder of
 * NAVNET_DEVICES is a plugged-in device).
 */
class MainFrameTest {
	private final Path mDevices = Paths.get(System.getenv("NAVNET_DEVICES"));
	private MainFrame mFrame;

	@BeforeEach
	void unplugAll() throws IOException {
		if (Files.exists(mDevices)) {
			try (Stream<Path> all = Files.walk(mDevices)) {
				all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(mDevices)).forEach(p -> p.toFile().delete());
			}
		}
	}

	@AfterEach
	void unplug() throws IOException {
		unplugAll();
	}

	@Test
	void pluggedInDeviceIsConnectedAndShownInStatusBar() throws Exception {
		plugIn("handheld", "0C000000000000A1");
		buildFrame();

		assertEquals("0C000000000000A1", PXConnectApp.getInstance().connectedDevice().getElectronicID());
		assertEquals("0C000000000000A1", statusBarDevice());
		assertTrue(deviceInfoItemEnabled());
	}

	@Test
	void withoutDeviceNothingIsConnectedUntilOneIsPluggedInAndSelected() throws Exception {
		buildFrame();
		assertTrue(PXConnectApp.getInstance().connectedDevice().isNonResponsive());
		assertEquals(ResourceManagement.getString("ConnectionStatus.NothingConnected"), statusBarDevice());
		assertFalse(deviceInfoItemEnabled());

		plugIn("handheld", "0C000000000000B2");
		SwingUtilities.invokeAndWait(() -> statusBarButton().doClick());

		assertEquals("0C000000000000B2", statusBarDevice());
		assertTrue(deviceInfoItemEnabled());
	}

	@Test
	void withTwoDevicesTheUserChoosesOne() throws Exception {
		plugIn("first", "0C000000000000C1");
		plugIn("second", "0C000000000000C2");
		// the chooser blocks the building of the window until it is answered
		SwingUtilities.invokeLater(this::build);
		JOptionPane chooser = waitForChooser();
		SwingUtilities.invokeAndWait(() -> {
			find(chooser, JComboBox.class).setSelectedIndex(1);
			findButton(chooser, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> { });

		assertEquals("0C000000000000C2", statusBarDevice());
	}

	private void plugIn(String folder, String electronicId) throws IOException {
		Path device = Files.createDirectories(mDevices.resolve(folder));
		Files.write(device.resolve(".nodeinfo"), ("name=Handheld\nelectronicId=" + electronicId + "\n").getBytes());
	}

	private void buildFrame() throws Exception {
		SwingUtilities.invokeAndWait(this::build);
	}

	/** as ApplicationMain does it, after retiring the window built before */
	private void build() {
		MainFrame previous = MainFrame.getMainFrameInstance();
		if (null != previous) {
			PXConnectApp.getInstance().removeDeviceNonResponsiveListener(previous);
			PXConnectApp.getInstance().removeUpdateStatusListener(find(previous, ConnectionStatusPane.class));
			previous.dispose();
		}
		PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(null));
		PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());
		PXConnectApp.getInstance().setConnectAPI(NavnetConnectivityAPI.getInstance());
		mFrame = new MainFrame();
		PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(mFrame));
		mFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mFrame.setVisible(true);
	}

	private JOptionPane waitForChooser() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
				if (null != pane) {
					return pane;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the device chooser was not shown");
	}

	private String statusBarDevice() throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> text[0] = find(mFrame, ConnectedDeviceIndicator.class).getText());
		return text[0];
	}

	private JButton statusBarButton() {
		return find(find(mFrame, ConnectionStatusPane.class), JButton.class);
	}

	/** Tools > Device Information */
	private boolean deviceInfoItemEnabled() throws Exception {
		boolean[] enabled = new boolean[1];
		SwingUtilities.invokeAndWait(() -> enabled[0] = mFrame.getJMenuBar().getMenu(3).getItem(0).isEnabled());
		return enabled[0];
	}

	private static JButton findButton(Component c, String text) {
		if (c instanceof JButton && text.equals(((JButton) c).getText())) {
			return (JButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JButton found = findButton(child, text);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}
}
