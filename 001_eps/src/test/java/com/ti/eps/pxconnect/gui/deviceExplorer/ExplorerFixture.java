package com.ti.eps.pxconnect.gui.deviceExplorer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;

/**
 * The Explorer tab of the main frame as ApplicationMain builds it, on a stand-in device of its
 * own (a folder under NAVNET_DEVICES) and a computer folder under user.home. The prompt answers
 * from a queue (yes when empty) and records what it shows.
 */
abstract class ExplorerFixture implements IUserInfoAndPrompt {
    static final String DEVICE_NAME = "ExplorerTestDevice";
    static final Path DEVICE = new File(System.getenv("NAVNET_DEVICES"), "explorerTest").toPath();
    static final Path COMPUTER = new File(System.getProperty("user.home"), "explorerTest").toPath();

    final LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<Integer>();
    final List<String> shown = new CopyOnWriteArrayList<String>();
    DeviceExplorer explorer;

    @BeforeEach
    void setUpExplorer() throws Exception {
        clean(DEVICE);
        clean(COMPUTER);
        Files.writeString(DEVICE.resolve(".nodeinfo"), "name=" + DEVICE_NAME
                + "\nelectronicId=0C0000000000E4A1\nstorage=268435456\n");
        IPXConnectApp app = PXConnectApp.getInstance();
        app.setUserInfoAndPrompt(this);
        if (MainFrame.getMainFrameInstance() == null) {
            // with several devices plugged in, the frame asks which one to connect
            new Thread(() -> {
                JOptionPane chooser = waitForShown(JOptionPane.class);
                if (chooser != null) {
                    SwingUtilities.invokeLater(() -> {
                        for (Object o : chooser.getSelectionValues())
                            if (o.toString().contains("0C0000000000E4A1"))
                                chooser.setInputValue(o);
                        chooser.setValue(JOptionPane.OK_OPTION);
                    });
                }
            }).start();
            SwingUtilities.invokeAndWait(() -> {
                app.setFileConversionAPI(FileConversionAPI.getInstance());
                app.setConnectAPI(NavnetConnectivityAPI.getInstance());
                new MainFrame().setVisible(true);
            });
        }
        for (PXDevice d : app.enumerateConnectedDevices())
            if (DEVICE_NAME.equals(d.getDeviceInfo().getDeviceName()))
                app.connect(d);
        explorer = MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer();
        onEdt(() -> {
            MainFrame.getMainFrameInstance().getTabbedView().setSelectedComponent(explorer);
            explorer.refresh();
        });
        click("DetailView");
    }

    static void clean(Path dir) throws Exception {
        if (Files.exists(dir))
            try (Stream<Path> all = Files.walk(dir)) {
                all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
            }
        Files.createDirectories(dir);
    }

    /** Shows the folder in the browser's current view and gives that view the focus. */
    IFileView open(FileBrowser browser, Path folder) throws Exception {
        String hierarchy = browser == explorer.getDeviceFileBrowser()
                ? "/" + DEVICE.relativize(folder) : folder.toString();
        onEdt(() -> {
            browser.refresh();
            browser.selectFolderNode(hierarchy);
            explorer.panelChanged(browser.getCurrentView());
        });
        settleFocus((Component) browser.getCurrentView());
        return browser.getCurrentView();
    }

    /** Lets the focus requested for the view arrive, since its arrival makes the view current again. */
    static void settleFocus(Component view) throws Exception {
        for (int i = 0; i < 30; i++) {
            Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (owner != null && SwingUtilities.isDescendingFrom(owner, view))
                break;
            Thread.sleep(100);
        }
        onEdt(() -> { });
    }

    /** Selects these files of the view's folder. */
    void select(IFileView view, String... names) throws Exception {
        onEdt(() -> {
            List<Integer> rows = new java.util.ArrayList<Integer>();
            for (String name : names)
                for (IPXFile f : view.getFolderNode().getAllChildren())
                    if (f.getName().equals(name) && view.selectFile(f))
                        rows.add(view.getSelectedRows()[0]);
            view.setSelectedRows(rows.stream().mapToInt(Integer::intValue).toArray());
        });
    }

    /** Clicks the Explorer menu item of the action with this id. */
    void click(String actionId) throws Exception {
        JMenuBar bar = MainFrame.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (Component c : bar.getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && actionId.equals(((JMenuItem) c).getActionCommand())) {
                    onEdt(((AbstractButton) c)::doClick);
                    return;
                }
        throw new AssertionError("no menu item " + actionId);
    }

    /** Waits until the copy or delete thread has hidden its progress dialog and the views are refreshed. */
    void waitUntilDone(BooleanSupplier condition) throws Exception {
        waitFor(condition);
        waitFor(() -> findShown(ProgressDialog.class) == null);
        onEdt(() -> { });
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T extends Component> T waitForShown(Class<T> type) {
        for (int i = 0; i < 300; i++) {
            T c = findShown(type);
            if (c != null)
                return c;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    static <T extends Component> T findShown(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T c = w.isShowing() ? find(w, type) : null;
            if (c != null)
                return c;
        }
        return null;
    }

    static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static JComponent component(IFileView view) {
        return (JComponent) view;
    }

    private int answer(String message) {
        shown.add(message);
        Integer a = answers.poll();
        return a == null ? 0 : a;
    }

    public void displayError(String message) { shown.add(message); }
    public void displayInfo(String message) { shown.add(message); }
    public int displayOKCancelPrompt(String message) { return answer(message); }
    public int displayYesNoPrompt(String message) { return answer(message); }
    public int displayYesNoCancelPrompt(String message) { return answer(message); }
    public int displayYesNoWarning(String message) { return answer(message); }
    public int displayYesYesToAllNoCancelPrompt(String message) { return answer(message); }
    public int displayReplaceReplaceAllSkipCancelPrompt(String message) { return answer(message); }
    public String displayFileFormatPrompt(String[] values) { return values[0]; }
    public JFrame getMainFrame() { return MainFrame.getMainFrame(); }
}
