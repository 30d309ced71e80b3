/*
 * Drives the Explorer's file jobs from start to finish. Each test writes files into the device or
 * computer folder that ExplorerFixture empties, opens that folder through open(), and acts through
 * a menu click, a cell editor or mouse events dispatched on the event thread. It then checks the
 * real file system. The delete test waits through waitUntilDone so that its checks run only once
 * the progress dialog has gone. Each rename is committed by typing into the editor and stopping
 * editing.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.app.PXConnectApp;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.stream.Stream;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/** Deleting, renaming and creating folders through the Explorer's menu and mouse. */
class FileJobsTest extends ExplorerFixture {

    @Test
    void deleteRemovesAFolderWithItsFiles() throws Exception {
        Files.createDirectories(DEVICE.resolve("Old"));
        Files.writeString(DEVICE.resolve("Old/a.tns"), "a");
        // keep.tns lies outside the selection, so the last assertion shows that the delete touched
        // only the selected folder.
        Files.writeString(DEVICE.resolve("keep.tns"), "k");
        select(open(explorer.getDeviceFileBrowser(), DEVICE), "Old");
        click("Delete");

        // The condition alone could pass while the job is still running, so waitUntilDone also
        // waits for the progress dialog to disappear before keep.tns is checked.
        waitUntilDone(() -> !Files.exists(DEVICE.resolve("Old")));
        assertTrue(Files.exists(DEVICE.resolve("keep.tns")));
    }

    @Test
    void renameFromTheMenuRenamesTheDeviceFile() throws Exception {
        Files.writeString(DEVICE.resolve("before.tns"), "x");
        IFileView view = open(explorer.getDeviceFileBrowser(), DEVICE);
        select(view, "before.tns");
        click("Rename");
        // The cast relies on the detail view, which setup selects, being a FileTable whose mTable
        // holds the rename editor.
        JTable table = ((FileTable) view).mTable;
        // The text typed has no extension, yet after.tns is expected, so the rename must keep the
        // original extension.
        onEdt(() -> {
            ((JTextField) table.getEditorComponent()).setText("after");
            table.getCellEditor().stopCellEditing();
        });

        assertTrue(Files.exists(DEVICE.resolve("after.tns")));
        assertFalse(Files.exists(DEVICE.resolve("before.tns")));
    }

    @Test
    void aSlowSecondClickInTheListStartsRenaming() throws Exception {
        Files.writeString(COMPUTER.resolve("slow.txt"), "x");
        // The view is switched before open() so that getCurrentView returns a FileList.
        click("ListView");
        IFileView view = open(explorer.getComputerFileBrowser(), COMPUTER);
        select(view, "slow.txt");
        JList list = ((FileList) view).mList;
        // Cell 0 is the only row, because the folder was emptied and holds just slow.txt.
        onEdt(() -> {
            Rectangle cell = list.getCellBounds(0, 0);
            // Each event has a click count of 1, so this is two single clicks on an already
            // selected row rather than a double-click.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED,
                    MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        // Editing may start after a delay, so the test polls for the editor's text field inside
        // the list.
        waitFor(() -> find(list, JTextField.class) != null);
        onEdt(() -> {
            find(list, JTextField.class).setText("quick");
            ((FileList) view).mList.getCellEditor().stopCellEditing();
        });
        // Leaving the list view must not leave the list in an editing state, which the last
        // assertion checks.
        click("DetailView");

        assertTrue(Files.exists(COMPUTER.resolve("quick.txt")));
        assertFalse(((FileList) view).isEditing());
    }

    @Test
    void renameFromTheMenuWorksInTheFolderTree() throws Exception {
        Files.createDirectories(DEVICE.resolve("Before"));
        TreePanel tree = (TreePanel) explorer.getDeviceFileBrowser().getTreePanel();
        open(explorer.getDeviceFileBrowser(), DEVICE.resolve("Before"));
        // open() gave the focus to the file view, so the tree is made the current panel, which
        // makes Rename act on its selected folder.
        onEdt(() -> explorer.panelChanged(tree));
        settleFocus(tree);
        click("Rename");
        JTree jtree = tree.mTree;
        onEdt(() -> {
            assertTrue(jtree.isEditing());
            find(jtree, JTextField.class).setText("After");
            jtree.stopEditing();
        });
        // This empty task waits for the events queued by stopEditing, so the disk is checked after
        // the rename.
        onEdt(() -> { });

        assertTrue(Files.isDirectory(DEVICE.resolve("After")));
        onEdt(() -> assertEquals("After", tree.getSelectedFolder().getDisplayName()));
    }

    @Test
    void theFolderTreeOffersNoRenameOrDeleteOnceTheDeviceStopsAnswering() throws Exception {
        Files.createDirectories(DEVICE.resolve("Class"));
        TreePanel tree = (TreePanel) explorer.getDeviceFileBrowser().getTreePanel();
        open(explorer.getDeviceFileBrowser(), DEVICE.resolve("Class"));
        onEdt(() -> {
            // Checking that rename is allowed first shows that the later false results come from
            // setNonResponsive alone.
            assertTrue(tree.canRename());
            PXConnectApp.getInstance().connectedDevice().setNonResponsive();
            assertFalse(tree.canRename());
            assertFalse(tree.canDelete());
        });
    }

    @Test
    void newFolderIsCreatedAndNamedRightAway() throws Exception {
        IFileView view = open(explorer.getDeviceFileBrowser(), DEVICE);
        click("CreateFolder");
        JTable table = ((FileTable) view).mTable;
        // The editor opens only after the folder exists, so the test waits for it.
        waitFor(table::isEditing);
        onEdt(() -> {
            ((JTextField) table.getEditorComponent()).setText("Class");
            table.getCellEditor().stopCellEditing();
        });

        assertTrue(Files.isDirectory(DEVICE.resolve("Class")));
        try (Stream<java.nio.file.Path> all = Files.list(DEVICE)) {
            // The folder started empty, so one directory means that creating and naming made a
            // single folder.
            assertEquals(1, all.filter(Files::isDirectory).count());
        }
    }
}
