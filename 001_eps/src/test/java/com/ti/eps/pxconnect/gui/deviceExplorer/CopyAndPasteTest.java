/*
 * Copies files through the explorer's Copy and Paste actions and checks the results on disk. Each
 * test selects files in one browser, clicks Copy, opens the target folder and clicks Paste. The
 * copy runs in the background, so the test waits with waitUntilDone for the expected files to
 * appear. Replacement prompts are answered from mAnswers and recorded in mShown, both supplied by
 * ExplorerFixture. One test drags a file with a Robot instead of using the actions, and one
 * cancels the progress dialog during a large copy.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.gui.util.ProgressDialog;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Copies between the computer and the device, and within the device (SendProcessing). */
class CopyAndPasteTest extends ExplorerFixture {

    @Test
    void computerFilesAreSentToTheDeviceConvertingDocuments() throws Exception {
        Files.writeString(COMPUTER.resolve("hello.tns"), "hello");
        Files.writeString(COMPUTER.resolve("notes.txt"), "notes");
        // The .txt file is sent as a document and arrives as notes.tns, not under its own name.
        select(open(explorer.getComputerFileBrowser(), COMPUTER), "hello.tns", "notes.txt");
        click("Copy");
        open(explorer.getDeviceFileBrowser(), DEVICE);
        click("Paste");

        waitUntilDone(() -> Files.exists(DEVICE.resolve("hello.tns")) && Files.exists(DEVICE.resolve("notes.tns")));
        assertEquals("hello", Files.readString(DEVICE.resolve("hello.tns")));
        assertFalse(Files.exists(DEVICE.resolve("notes.txt")));
    }

    @Test
    void existingDeviceFilesAreReplacedOnlyAsTheUserAnswers() throws Exception {
        for (String name : new String[] { "a.tns", "b.tns" }) {
            Files.writeString(COMPUTER.resolve(name), "new");
            Files.writeString(DEVICE.resolve(name), "old");
        }
        select(open(explorer.getComputerFileBrowser(), COMPUTER), "a.tns", "b.tns");
        click("Copy");

        // No for a, Yes for b
        mAnswers.add(1);
        mAnswers.add(0);
        open(explorer.getDeviceFileBrowser(), DEVICE);
        click("Paste");
        // The wait ends once both questions have been asked and b holds the new text; a keeps its
        // old text because it was declined.
        waitUntilDone(() -> mShown.size() == 2 && "new".equals(read(DEVICE.resolve("b.tns"))));
        assertEquals("old", read(DEVICE.resolve("a.tns")));
        assertTrue(mShown.get(0).contains("a.tns"));

        // Yes to all: asked once more only
        Files.writeString(DEVICE.resolve("b.tns"), "old");
        // Answer 3 applies to every remaining file, so one more prompt replaces both a and b,
        // which makes three prompts in all.
        mAnswers.add(3);
        open(explorer.getDeviceFileBrowser(), DEVICE);
        click("Paste");
        waitUntilDone(() -> "new".equals(read(DEVICE.resolve("a.tns"))) && "new".equals(read(DEVICE.resolve("b.tns"))));
        assertEquals(3, mShown.size());
    }

    @Test
    void deviceFilesAreCopiedIntoAnotherDeviceFolder() throws Exception {
        Files.createDirectories(DEVICE.resolve("Class"));
        Files.writeString(DEVICE.resolve("x.tns"), "x");
        select(open(explorer.getDeviceFileBrowser(), DEVICE), "x.tns");
        click("Copy");
        open(explorer.getDeviceFileBrowser(), DEVICE.resolve("Class"));
        click("Paste");

        waitUntilDone(() -> Files.exists(DEVICE.resolve("Class/x.tns")));
        // Copying within the device leaves the original file in place.
        assertTrue(Files.exists(DEVICE.resolve("x.tns")));
    }

    @Test
    void aComputerFolderIsCopiedIntoASiblingWhoseNameBeginsWithItsName() throws Exception {
        // Class2 begins with Class's name; the paste must treat it as a separate folder and not as
        // one inside the folder being copied.
        Files.createDirectories(COMPUTER.resolve("Class"));
        Files.writeString(COMPUTER.resolve("Class/x.txt"), "x");
        Files.createDirectories(COMPUTER.resolve("Class2"));
        select(open(explorer.getComputerFileBrowser(), COMPUTER), "Class");
        click("Copy");
        open(explorer.getComputerFileBrowser(), COMPUTER.resolve("Class2"));
        click("Paste");

        waitUntilDone(() -> "x".equals(read(COMPUTER.resolve("Class2/Class/x.txt"))));
    }

    @Test
    void aDeviceFileDraggedOntoTheComputerViewIsCopiedThere() throws Exception {
        Files.writeString(DEVICE.resolve("drag.tns"), "dragged");
        JComponent target = component(open(explorer.getComputerFileBrowser(), COMPUTER));
        IFileView source = open(explorer.getDeviceFileBrowser(), DEVICE);
        select(source, "drag.tns");
        JTable table = ((FileTable) source).mTable;
        Point[] ends = new Point[2];
        onEdt(() -> {
            // The start point is inside the selected row's first cell, 20 pixels from its left
            // edge; the end point is centred across the target, 20 pixels above its bottom. Both
            // are converted to screen coordinates for the Robot.
            Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
            ends[0] = new Point(cell.x + 20, cell.y + cell.height / 2);
            SwingUtilities.convertPointToScreen(ends[0], table);
            ends[1] = new Point(target.getWidth() / 2, target.getHeight() - 20);
            SwingUtilities.convertPointToScreen(ends[1], target);
        });

        Robot robot = new Robot();
        // A 20 ms delay after each Robot event and 20 steps along the path give the drag gesture
        // time to start before the button is released.
        robot.setAutoDelay(20);
        robot.mouseMove(ends[0].x, ends[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++)
            robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
        // A 300 ms pause over the target before the release lets the drop target register the
        // drag.
        robot.delay(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

        waitUntilDone(() -> "dragged".equals(read(COMPUTER.resolve("drag.tns"))));
    }

    @Test
    void cancellingTheProgressDialogStopsTheCopy() throws Exception {
        // 64 << 20 is 67,108,864 bytes of zeros, so the copy can still be running when cancel is
        // pressed.
        int size = 64 << 20;
        Files.write(COMPUTER.resolve("big.tns"), new byte[size]);
        select(open(explorer.getComputerFileBrowser(), COMPUTER), "big.tns");
        click("Copy");
        open(explorer.getDeviceFileBrowser(), DEVICE);
        click("Paste");

        ProgressDialog progress = waitForShown(ProgressDialog.class);
        // Waiting until the file exists on the device makes sure cancel comes after the copy has
        // started.
        waitFor(() -> Files.exists(DEVICE.resolve("big.tns")));
        onEdt(find(progress, JButton.class)::doClick);
        assertTrue(progress.hasBeenCanceled());
        waitUntilDone(() -> !progress.isVisible());
        Path copy = DEVICE.resolve("big.tns");
        // The partial file must either be gone or shorter than the source; a file of full size
        // means cancel did not stop the copy.
        assertFalse(Files.exists(copy) && Files.size(copy) == size);
    }

    /**
     * Returns null for a missing or unreadable file, so the wait conditions simply stay false
     * until the file is there instead of throwing.
     */
    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (Exception e) {
            return null;
        }
    }
}
