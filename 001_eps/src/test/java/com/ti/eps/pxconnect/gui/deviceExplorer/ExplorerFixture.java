package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.AppFixture;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;

/**
 * The Explorer tab of the main frame, on a stand-in device of its own (a folder under
 * NAVNET_DEVICES) and a computer folder under user.home, both emptied before each test.
 */
abstract class ExplorerFixture extends AppFixture {
    static final Path DEVICE = DEVICES.resolve("explorerTest");
    static final Path COMPUTER = new File(System.getProperty("user.home"), "explorerTest").toPath();

    DeviceExplorer explorer;

    @BeforeEach
    void setUpExplorer() throws Exception {
        empty(DEVICE);
        empty(COMPUTER);
        plugIn(DEVICE, "ExplorerTestDevice", "0C0000000000E4A1", "storage=268435456");
        connect("0C0000000000E4A1");
        explorer = MainFrame.getMainFrameInstance().getTabbedView().getDeviceExplorer();
        onEdt(() -> MainFrame.getMainFrameInstance().getTabbedView().setSelectedComponent(explorer));
        click("DetailView");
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
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (owner != null && SwingUtilities.isDescendingFrom(owner, view))
                break;
            Thread.sleep(100);
        }
        onEdt(() -> { });
    }

    /** Selects these files of the view's folder. */
    void select(IFileView view, String... names) throws Exception {
        onEdt(() -> {
            List<Integer> rows = new ArrayList<Integer>();
            for (String name : names)
                for (IPXFile f : view.getFolderNode().getAllChildren())
                    if (f.getName().equals(name) && view.selectFile(f))
                        rows.add(view.getSelectedRows()[0]);
            view.setSelectedRows(rows.stream().mapToInt(Integer::intValue).toArray());
        });
    }

    /** Waits until the copy or delete thread has hidden its progress dialog and the views are refreshed. */
    void waitUntilDone(BooleanSupplier condition) throws Exception {
        waitFor(condition);
        waitFor(() -> findShown(ProgressDialog.class) == null);
        onEdt(() -> { });
    }

    static JComponent component(IFileView view) {
        return (JComponent) view;
    }
}
