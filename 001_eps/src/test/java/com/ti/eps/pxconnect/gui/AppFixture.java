package com.ti.eps.pxconnect.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.phoenix.gui.SplashScreen;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The main frame as ApplicationMain builds it, on the device stand-in (each sub-folder of
 * NAVNET_DEVICES is a plugged-in device), for the GUI test classes, which extend it. The tests
 * share one JVM, one main frame and the devices folder, so each test plugs in and connects the
 * device it needs in its own set-up. A test that connects a device is also the prompt: it records
 * what is shown and answers the questions from a queue (yes when the queue is empty).
 */
public class AppFixture implements IUserInfoAndPrompt {
	public static final Path DEVICES = Paths.get(System.getenv("NAVNET_DEVICES"));

	/** The device of the tool, backup and update tests; its files stay from test to test. */
	public static final Path TEST_DEVICE = DEVICES.resolve("backupTest");
	public static final String TEST_DEVICE_NAME = "BackupTestDevice";
	public static final String TEST_DEVICE_ID = "0C0000000000B4C1";

	/** the errors and information shown, taken by next() */
	private final BlockingQueue<String> mMessages = new LinkedBlockingQueue<String>();
	/** everything shown, questions included */
	protected final List<String> mShown = new CopyOnWriteArrayList<String>();
	/** the answers to the next questions */
	protected final BlockingQueue<Integer> mAnswers = new LinkedBlockingQueue<Integer>();

	/**
	 * Plugs in a stand-in device: a folder (whose files stay) with a .nodeinfo of the name, the id
	 * and more lines.
	 */
	public static void plugIn(Path device, String name, String electronicId, String... moreInfo) throws IOException {
		String info = "name=" + name + "\nelectronicId=" + electronicId + "\n";
		for (String line : moreInfo) {
			info += line + "\n";
		}
		Files.createDirectories(device);
		Files.writeString(device.resolve(".nodeinfo"), info);
	}

	/** Unplugs the device, removing its folder. */
	public static void unplug(Path device) throws IOException {
		empty(device);
		Files.delete(device);
	}

	/** Deletes everything in the folder, making it when missing. */
	public static void empty(Path folder) throws IOException {
		if (Files.exists(folder)) {
			try (Stream<Path> all = Files.walk(folder)) {
				all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
			}
		}
		Files.createDirectories(folder);
	}

	/** Builds the main frame as ApplicationMain does, after retiring the one built before. On the EDT. */
	public static void build() {
		MainFrame previous = MainFrame.getMainFrameInstance();
		if (null != previous) {
			PXConnectApp.getInstance().removeDeviceNonResponsiveListener(previous);
			PXConnectApp.getInstance().removeUpdateStatusListener(find(previous, ConnectionStatusPane.class));
			previous.dispose();
		}
		PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(null));
		PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());
		PXConnectApp.getInstance().setConnectAPI(NavnetConnectivityAPI.getInstance());
		MainFrame frame = new MainFrame();
		PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(frame));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		SplashScreen.getInstance().dispose(false);
	}

	/** Plugs in the device of the tool, backup and update tests and connects it. */
	public void connectTestDevice() throws Exception {
		plugIn(TEST_DEVICE, TEST_DEVICE_NAME, TEST_DEVICE_ID, "version=3.1.5");
		connect(TEST_DEVICE_ID);
	}

	/**
	 * Builds the main frame unless one is showing (choosing this device when several are plugged
	 * in), makes this test the prompt, and connects the plugged-in device with this id as the
	 * select-device action does.
	 */
	public void connect(String electronicId) throws Exception {
		MainFrame frame = MainFrame.getMainFrameInstance();
		if (null == frame || !frame.isShowing()) {
			Thread chooser = whenShown(JOptionPane.class, pane -> {
				for (Object device : pane.getSelectionValues()) {
					if (device.toString().contains(electronicId)) {
						pane.setInputValue(device);
					}
				}
				pane.setValue(JOptionPane.OK_OPTION);
			});
			onEdt(AppFixture::build);
			chooser.interrupt();
		}
		PXConnectApp.getInstance().setUserInfoAndPrompt(this);
		for (PXDevice device : PXConnectApp.getInstance().enumerateConnectedDevices()) {
			if (electronicId.equals(device.getElectronicID())) {
				PXConnectApp.getInstance().connect(device);
			}
		}
		onEdt(() -> {
			MainFrame.getMainFrameInstance().enableToolsMenuItems(true);
			PXConnectApp.getInstance().updateStatus();
			MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer().refresh();
		});
		mMessages.clear();
		mShown.clear();
	}

	/** @return the menu item of the action with this id */
	public static JMenuItem menuItem(String actionId) {
		JMenuBar bar = MainFrame.getMainFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && actionId.equals(((JMenuItem) c).getActionCommand())) {
					return (JMenuItem) c;
				}
			}
		}
		throw new AssertionError("no menu item " + actionId);
	}

	/** Clicks the menu item of the action with this id. */
	public static void click(String actionId) throws Exception {
		onEdt(menuItem(actionId)::doClick);
	}

	/** Chooses the files, one in each file chooser shown next. */
	public static void choose(File... files) {
		new Thread(() -> {
			JFileChooser last = null;
			for (File file : files) {
				JFileChooser chooser = waitForShown(JFileChooser.class, last);
				if (null == chooser) {
					return;
				}
				SwingUtilities.invokeLater(() -> {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				});
				last = chooser;
			}
		}).start();
	}

	/** Hands the next shown component of the type to todo, on the EDT; the returned thread waits for it. */
	public static <T extends Component> Thread whenShown(Class<T> type, Consumer<T> todo) {
		Thread thread = new Thread(() -> {
			T shown = waitForShown(type);
			if (null != shown) {
				SwingUtilities.invokeLater(() -> todo.accept(shown));
			}
		});
		thread.start();
		return thread;
	}

	/** @return the first component of the type in a showing window, waiting up to 30 seconds; null if none */
	public static <T extends Component> T waitForShown(Class<T> type) {
		return waitForShown(type, null);
	}

	private static <T extends Component> T waitForShown(Class<T> type, T not) {
		for (int i = 0; i < 300; i++) {
			T shown = findShown(type, not);
			if (null != shown) {
				return shown;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	/** @return the first component of the type in a showing window, or null */
	public static <T extends Component> T findShown(Class<T> type) {
		return findShown(type, null);
	}

	private static <T extends Component> T findShown(Class<T> type, T not) {
		for (Window w : Window.getWindows()) {
			T shown = w.isShowing() ? find(w, type, c -> c != not) : null;
			if (null != shown) {
				return shown;
			}
		}
		return null;
	}

	/** @return the first component of the type in c (c included), or null */
	public static <T extends Component> T find(Component c, Class<T> type) {
		return find(c, type, found -> true);
	}

	/** @return the first component of the type in c (c included) that passes the test, or null */
	public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return the first button in c with this text, or null */
	public static AbstractButton button(Component c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits up to 30 seconds for the condition to hold. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** @return what the supplier gives on the EDT */
	public static <T> T fromEdt(Supplier<T> supplier) throws Exception {
		List<T> result = new ArrayList<T>();
		onEdt(() -> result.add(supplier.get()));
		return result.get(0);
	}

	/** @return the next error or information shown, waiting up to 30 seconds */
	public String next() throws InterruptedException {
		String message = mMessages.poll(30, TimeUnit.SECONDS);
		if (null == message) {
			throw new AssertionError("no message shown");
		}
		return message;
	}

	private void tell(String message) {
		mShown.add(message);
		mMessages.add(message);
	}

	private int answer(String question) {
		mShown.add(question);
		Integer answer = mAnswers.poll();
		return null == answer ? 0 : answer;
	}

	public void displayError(String message) { tell(message); }
	public void displayInfo(String message) { tell(message); }
	public int displayOKCancelPrompt(String message) { return answer(message); }
	public int displayYesNoPrompt(String message) { return answer(message); }
	public int displayYesNoCancelPrompt(String message) { return answer(message); }
	public int displayYesNoWarning(String message) { return answer(message); }
	public int displayYesYesToAllNoCancelPrompt(String message) { return answer(message); }
	public int displayReplaceReplaceAllSkipCancelPrompt(String message) { return answer(message); }
	public String displayFileFormatPrompt(String[] values) { return values[0]; }
	public JFrame getMainFrame() { return MainFrame.getMainFrame(); }
}
