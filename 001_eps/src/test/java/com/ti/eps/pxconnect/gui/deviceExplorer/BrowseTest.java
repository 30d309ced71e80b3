/*
 * Drives the device explorer's two browsers, one for the device and one for the computer, which
 * ExplorerFixture provides along with the DEVICE and COMPUTER folders. Tests switch views and
 * trees by clicking actions by id, open folders with open, and send mouse events on the event
 * thread to sort, double-click and release. Some tests change settings that outlive them, such as
 * the list view or a hidden tree, so they switch back to the detail view or show the tree before
 * they end. The helpers find toggle buttons by walking the component tree, read names from the
 * table, and build click sequences.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACToggleButton;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** Browsing: views, sorting, the folder tree, going up, refreshing, the context menu, settings. */
class BrowseTest extends ExplorerFixture {

    @Test
    void listAndDetailViewSwitchBothBrowsersAndKeepToolbarAndMenuInStep() throws Exception {
        // One click switches both the device and the computer browsers, and the matching toolbar
        // toggle follows.
        click("ListView");
        assertInstanceOf(FileList.class, explorer.getDeviceFileBrowser().getCurrentView());
        assertInstanceOf(FileList.class, explorer.getComputerFileBrowser().getCurrentView());
        assertTrue(toggle("ListView").isSelected());

        click("DetailView");
        assertInstanceOf(FileTable.class, explorer.getDeviceFileBrowser().getCurrentView());
        assertTrue(toggle("DetailView").isSelected());
    }

    @Test
    void clickingTheNameHeaderSortsAndClickingAgainReverses() throws Exception {
        for (String n : new String[] { "b.tns", "c.tns", "a.tns" })
            Files.writeString(DEVICE.resolve(n), n);
        // The detail view is the default, so opening the device folder gives a FileTable whose
        // table is read directly.
        JTable table = ((FileTable) open(explorer.getDeviceFileBrowser(), DEVICE)).mTable;
        clickHeader(table);
        List<String> once = names(table);
        clickHeader(table);
        List<String> twice = names(table);

        // The first click may sort either way, so both orders are accepted; the second click must
        // reverse it, so the first name in once is the last in twice.
        assertTrue(once.equals(List.of("a.tns", "b.tns", "c.tns")) || once.equals(List.of("c.tns", "b.tns", "a.tns")));
        assertEquals(once.get(0), twice.get(2));
    }

    @Test
    void theFolderTreesHideAndShow() throws Exception {
        // The tree panel's parent is the split pane whose divider hides and shows the tree.
        JSplitPane split = (JSplitPane) ((Component) explorer.getDeviceFileBrowser().getTreePanel()).getParent();
        click("HideTree");
        // Hiding moves the divider to under 10 pixels; showing puts it back at exactly 250.
        assertTrue(split.getDividerLocation() < 10);
        click("ShowTree");
        assertEquals(250, split.getDividerLocation());
    }

    @Test
    void upGoesToTheParentFolderAndRefreshShowsNewFiles() throws Exception {
        Files.createDirectories(DEVICE.resolve("Class"));
        open(explorer.getDeviceFileBrowser(), DEVICE.resolve("Class"));
        click("ToParentFolder");
        // Going up from Class reaches the device's root folder node.
        onEdt(() -> assertTrue(explorer.getDeviceFileBrowser().getSelectedFolderNode().isRoot()));

        Files.writeString(DEVICE.resolve("later.tns"), "x");
        click("Refresh");
        // Two children are expected: the Class folder, and later.tns, which appears only after the
        // refresh.
        onEdt(() -> assertEquals(2, explorer.getDeviceFileBrowser().getCurrentView().getFolderNode().getAllChildren().length));
    }

    @Test
    void doubleClickOpensAFolderAndOnAnEmptyFolderDoesNothing() throws Exception {
        Files.createDirectories(DEVICE.resolve("Class"));
        click("ListView");
        FileList view = (FileList) open(explorer.getDeviceFileBrowser(), DEVICE);
        // The first cell's bounds are read on the event thread and clicked 5 pixels in, so the
        // double-click lands on Class, the only entry.
        Rectangle cell = fromEdt(() -> view.mList.getCellBounds(0, 0));
        doubleClick(view.mList, cell.x + 5, cell.y + 5);
        onEdt(() -> assertEquals("Class", explorer.getDeviceFileBrowser().getSelectedFolderNode().getFile().getName()));

        // Class is empty once it is open, so the same spot hits no file and the selected folder
        // stays Class.
        doubleClick(view.mList, 5, 5); // no file to open
        onEdt(() -> assertEquals("Class", explorer.getDeviceFileBrowser().getSelectedFolderNode().getFile().getName()));
        // Switching back to the detail view keeps this test's list view from carrying into later
        // tests.
        click("DetailView");
    }

    @Test
    void aReleaseOnTheFolderTreeReachesItsListenersOnce() throws Exception {
        JTree tree = ((TreePanel) explorer.getDeviceFileBrowser().getTreePanel()).mTree;
        // A one-element array lets the anonymous listener change the count, since the local
        // variable itself must stay effectively final.
        int[] released = new int[1];
        MouseListener counter = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) { released[0]++; }
        };
        onEdt(() -> {
            tree.addMouseListener(counter);
            // One release dispatched to the tree must reach each listener exactly once; a count of
            // 2 would mean it was passed on twice.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                    5, 5, 1, false, MouseEvent.BUTTON1));
            tree.removeMouseListener(counter);
        });
        assertEquals(1, released[0]);
    }

    @Test
    void refreshKeepsTheComputerFolder() throws Exception {
        open(explorer.getComputerFileBrowser(), COMPUTER);
        Files.writeString(COMPUTER.resolve("later.tns"), "x");
        click("Refresh");
        onEdt(() -> {
            FileNode folder = explorer.getComputerFileBrowser().getCurrentView().getFolderNode();
            // After the refresh the view still shows COMPUTER itself and lists the single new
            // file.
            assertEquals(COMPUTER.toString(), folder.getFile().getFullPath());
            assertEquals(1, folder.getAllChildren().length);
        });
    }

    @Test
    void selectAllAndTheContextMenuActOnTheListView() throws Exception {
        for (String n : new String[] { "a.tns", "b.tns", "c.tns" })
            Files.writeString(DEVICE.resolve(n), n);
        click("ListView");
        FileList view = (FileList) open(explorer.getDeviceFileBrowser(), DEVICE);
        click("SelectAll");
        assertEquals(3, view.getSelectedFiles().length);

        JPopupMenu menu = view.getComponentPopupMenu();
        List<String> enabled = new ArrayList<String>();
        // Only enabled items are collected, by action command; with all files selected, Copy,
        // Delete, Select All and Refresh must be among them.
        for (Component c : menu.getComponents())
            if (c instanceof JMenuItem && c.isEnabled())
                enabled.add(((JMenuItem) c).getActionCommand());
        assertTrue(enabled.containsAll(List.of("Copy", "Delete", "SelectAll", "Refresh")), enabled.toString());
        click("DetailView");
    }

    @Test
    void settingsAreKeptForTheNextRun() throws Exception {
        Files.createDirectories(DEVICE.resolve("Class"));
        click("ListView");
        click("HideTree");
        open(explorer.getDeviceFileBrowser(), DEVICE.resolve("Class"));
        DeviceExplorer[] next = new DeviceExplorer[1];
        try {
            onEdt(() -> {
                // Persisting the settings and then building a second explorer repeats a new run;
                // it must open in list view, in Class, with the tree hidden.
                explorer.persistUserSettings();
                next[0] = new DeviceExplorer(MainFrame.getMainFrame());
            });
            FileBrowser device = next[0].getDeviceFileBrowser();
            assertInstanceOf(FileList.class, device.getCurrentView());
            assertTrue(device.getSelectedFolderNode().getHierarchy().endsWith("/Class"));
            assertTrue(((JSplitPane) ((Component) device.getTreePanel()).getParent()).getDividerLocation() < 10);
        } finally {
            // The finally restores the defaults and persists them again, so later tests and runs
            // start in the detail view with the tree shown.
            click("ShowTree");
            click("DetailView");
            onEdt(explorer::persistUserSettings);
        }
    }

    /**
     * Searches the whole explorer and returns the first toggle button with the given action
     * command; if none matches, an AssertionError naming the id fails the test.
     */
    private ACToggleButton toggle(String actionId) {
        List<ACToggleButton> all = new ArrayList<ACToggleButton>();
        collect(explorer, all);
        for (ACToggleButton b : all)
            if (actionId.equals(b.getActionCommand()))
                return b;
        throw new AssertionError(actionId);
    }

    /**
     * A depth-first walk that adds every ACToggleButton, including those nested in inner
     * containers.
     */
    private static void collect(Component c, List<ACToggleButton> into) {
        if (c instanceof ACToggleButton)
            into.add((ACToggleButton) c);
        if (c instanceof java.awt.Container)
            for (Component child : ((java.awt.Container) c).getComponents())
                collect(child, into);
    }

    private static void clickHeader(JTable table) throws Exception {
        onEdt(() -> {
            JTableHeader header = table.getTableHeader();
            // A single click at (5, 5) falls on the header of the first column, the one the names
            // are read from.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    private static void doubleClick(Component c, int x, int y) throws Exception {
        onEdt(() -> {
            // Each of the two clicks is sent as press, release and click, the second set with
            // click count 2, which is how a double-click arrives from a real mouse.
            for (int count = 1; count <= 2; count++)
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, count, false, MouseEvent.BUTTON1));
        });
    }

    private static List<String> names(JTable table) throws Exception {
        List<String> names = new ArrayList<String>();
        onEdt(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                names.add(((com.ti.eps.pxconnect.app.IPXFile) table.getValueAt(i, 0)).getName());
        });
        return names;
    }
}
