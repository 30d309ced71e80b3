package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The main frame as ApplicationMain builds it, connected to a stand-in device of its own, with a
 * prompt that answers yes and records every message.
 */
public class AppFixture implements IUserInfoAndPrompt {
    public static final String DEVICE_NAME = "BackupTestDevice";
    public static final String DEVICE_ID = "0C0000000000B4C1";

    public static final AppFixture PROMPT = new AppFixture();
    public static final File deviceDir = new File(System.getenv("NAVNET_DEVICES"), "backupTest");

    private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    /** Builds the frame once and connects the test device. */
    public static synchronized void setUp() throws Exception {
        PXConnectApp.getInstance().setUserInfoAndPrompt(PROMPT);
        deviceDir.mkdirs();
        Files.writeString(new File(deviceDir, ".nodeinfo").toPath(),
                "name=" + DEVICE_NAME + "\nelectronicId=" + DEVICE_ID + "\nversion=3.1.5\n");
        if (MainFrame.getMainFrameInstance() == null || !MainFrame.getMainFrameInstance().isShowing()) {
            // with several devices plugged in, the frame asks which one to connect
            Thread chooser = whenShown(JOptionPane.class, p -> {
                for (Object o : p.getSelectionValues())
                    if (o.toString().contains(DEVICE_ID))
                        p.setInputValue(o);
                p.setValue(JOptionPane.OK_OPTION);
            });
            SwingUtilities.invokeAndWait(() -> {
                PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());
                PXConnectApp.getInstance().setConnectAPI(NavnetConnectivityAPI.getInstance());
                new MainFrame().setVisible(true);
            });
            chooser.interrupt();
        }
        for (PXDevice d : PXConnectApp.getInstance().enumerateConnectedDevices()) {
            if (DEVICE_NAME.equals(d.getDeviceInfo().getDeviceName()))
                PXConnectApp.getInstance().connect(d);
        }
        // as the select-device action does after connecting
        SwingUtilities.invokeAndWait(() -> {
            MainFrame.getMainFrameInstance().enableToolsMenuItems(true);
            PXConnectApp.getInstance().updateStatus();
        });
        PROMPT.messages.clear();
    }

    /** Unplugs the test device. */
    public static void tearDown() throws Exception {
        try (var all = Files.walk(deviceDir.toPath())) {
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Clicks the menu item of the action with this id. */
    public static void clickMenu(String actionId) throws Exception {
        JMenuBar bar = MainFrame.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (Component c : bar.getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && actionId.equals(((JMenuItem) c).getActionCommand())) {
                    SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
                    return;
                }
        throw new AssertionError("no menu item " + actionId);
    }

    /** The next message shown to the user. */
    public String next() throws InterruptedException {
        String m = messages.poll(30, TimeUnit.SECONDS);
        if (m == null)
            throw new AssertionError("no message shown");
        return m;
    }

    /** Waits for a showing component of the given type and hands it to the EDT. */
    public static <T extends Component> Thread whenShown(Class<T> type, Consumer<T> todo) {
        Thread t = new Thread(() -> todo(type, todo, null));
        t.start();
        return t;
    }

    /** Chooses the files, one in each file chooser shown next. */
    public static void choose(File... files) {
        new Thread(() -> {
            JFileChooser last = null;
            for (File f : files)
                last = todo(JFileChooser.class, c -> {
                    c.setSelectedFile(f);
                    c.approveSelection();
                }, last);
        }).start();
    }

    private static <T extends Component> T todo(Class<T> type, Consumer<T> todo, T not) {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                T c = w.isShowing() ? find(w, type, null) : null;
                if (c != null && c != not) {
                    SwingUtilities.invokeLater(() -> todo.accept(c));
                    return c;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** The first component of the type (and the name, unless null) in c. */
    public static <T extends Component> T find(Component c, Class<T> type, String name) {
        if (type.isInstance(c) && (name == null || name.equals(c.getName())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, name);
                if (found != null)
                    return found;
            }
        return null;
    }

    public void displayError(String message) { messages.add(message); }
    public void displayInfo(String message) { messages.add(message); }
    public int displayOKCancelPrompt(String message) { return 0; }
    public int displayYesNoPrompt(String message) { return 0; }
    public int displayYesNoCancelPrompt(String message) { return 0; }
    public int displayYesNoWarning(String message) { return 0; }
    public int displayYesYesToAllNoCancelPrompt(String message) { return 3; }
    public int displayReplaceReplaceAllSkipCancelPrompt(String message) { return 3; }
    public String displayFileFormatPrompt(String[] values) { return values[0]; }
    public JFrame getMainFrame() { return MainFrame.getMainFrame(); }
}
