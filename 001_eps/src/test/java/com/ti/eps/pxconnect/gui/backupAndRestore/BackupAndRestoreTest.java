/*
 * Backs up the test device through the Backup and Restore tab and then restores it. The tests run
 * in a fixed order because the later ones use the backup file the first one writes. Each test
 * picks files with choose, clicks the pane's buttons on the event thread, and reads the resulting
 * messages in order through next(). The class overrides the fixture's yes/no prompt, so one test
 * can unplug the device at the moment the restore asks whether to replace the device's files. The
 * device stays plugged in across tests until all of them have run.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.gui.AppFixture;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Backs the stand-in device up through the Backup & Restore tab, then restores it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BackupAndRestoreTest extends AppFixture {
    /**
     * Absolute so that its path matches the text the pane shows.
     */
    static final File DIR = new File("target/backupAndRestoreTest").getAbsoluteFile();
    static final File BACKUP = new File(DIR, "device.tnb");
    /**
     * Fetched again in each setUp from the main frame's tabbed view.
     */
    BackupAndRestorePane pane;
    /** set to unplug the device when the restore asks whether to replace its files */
    boolean unplugAtRestoreQuestion;

    @BeforeEach
    void setUp() throws Exception {
        connectTestDevice();
        pane = MainFrame.getMainFrameInstance().getTabbedView().getBackupAndRestorePane();
    }

    @AfterAll
    static void unplugTestDevice() throws Exception {
        unplug(TEST_DEVICE);
    }

    @Test
    @Order(1)
    void backupHoldsTheDeviceFiles() throws Exception {
        DIR.mkdirs();
        // Removing any earlier backup ensures the zip checks below see this run's file.
        BACKUP.delete();
        Files.writeString(TEST_DEVICE.resolve("notes.tns"), "my notes");
        Files.createDirectories(TEST_DEVICE.resolve("Class"));
        Files.writeString(TEST_DEVICE.resolve("Class/test.tns"), "a test");

        // Browse names the file without its extension; the extension is added
        choose(new File(DIR, "device"));
        // The Browse click takes the chosen file, and the text field check below shows the name
        // the pane settled on.
        SwingUtilities.invokeAndWait(pane.getBackupPane().file_chooser_btn::doClick);
        assertEquals(BACKUP.getPath(), pane.getBackupPane().getFileChooserTextField().getText());
        SwingUtilities.invokeAndWait(pane.getBackupPane().backup_btn::doClick);

        assertEquals(ResourceManagement.getString("Backup.Success"), next());
        // The backup is a zip; the entry names are matched with endsWith, so any prefix in front
        // of the device paths is allowed.
        try (ZipFile zip = new ZipFile(BACKUP)) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("/notes.tns")));
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("/Class/test.tns")));
        }
    }

    @Test
    @Order(2)
    void restorePutsTheFilesBack() throws Exception {
        // Deleting a backed-up file and adding one that is not in the backup shows the restore
        // puts back the first and drops the second.
        Files.delete(TEST_DEVICE.resolve("notes.tns"));
        Files.writeString(TEST_DEVICE.resolve("later.tns"), "not in the backup");

        // choose is called twice because the Browse button and the restore button each take one
        // chosen file.
        choose(BACKUP);
        SwingUtilities.invokeAndWait(pane.getRestorePane().file_chooser_btn::doClick);
        choose(BACKUP);
        SwingUtilities.invokeAndWait(pane.getRestorePane().restore_btn::doClick);

        assertEquals(ResourceManagement.getString("Restore.Success"), next());
        assertEquals("my notes", Files.readString(TEST_DEVICE.resolve("notes.tns")));
        assertEquals("a test", Files.readString(TEST_DEVICE.resolve("Class/test.tns")));
        assertFalse(Files.exists(TEST_DEVICE.resolve("later.tns")));
    }

    @Test
    @Order(3)
    void aBackupTooBigForTheDeviceIsExtractedOnTheComputer() throws Exception {
        Path info = TEST_DEVICE.resolve(".nodeinfo");
        String normal = Files.readString(info);
        // Appending storage=1024 to the device's info file sets a storage limit of 1024 that the
        // backup no longer fits in; finally writes the original text back.
        Files.writeString(info, normal + "storage=1024\n");
        try {
            File folder = new File(DIR, "extracted");
            folder.mkdirs();
            // Two files are chosen: the backup to restore, and the folder to extract into after
            // the restore fails.
            choose(BACKUP, folder);
            SwingUtilities.invokeAndWait(pane.getRestorePane().restore_btn::doClick);

            // The disk-full error comes first, then the success message for extracting on the
            // computer.
            assertEquals(ResourceManagement.getString("Error.DeviceRestore.DiskFull"), next());
            assertEquals(ResourceManagement.getString("Restore.ExtractToComputerSuccess"), next());
            // The extraction lands in a folder named device, after the backup file, inside the
            // chosen folder.
            try (var files = Files.walk(new File(folder, "device").toPath())) {
                assertTrue(files.anyMatch(p -> p.endsWith("Class/test.tns")));
            }
        } finally {
            Files.writeString(info, normal);
        }
    }

    @Test
    @Order(4)
    void aDeviceUnpluggedDuringTheRestoreIsReported() throws Exception {
        // The flag makes the overridden prompt unplug the device before it answers.
        unplugAtRestoreQuestion = true;
        choose(BACKUP);
        SwingUtilities.invokeAndWait(pane.getRestorePane().restore_btn::doClick);

        assertEquals(ResourceManagement.getString("Error.DeviceNotConnected"), next());
    }

    @Override
    public int displayYesNoPrompt(String message) {
        // Only the replace-files question triggers the unplug; every other prompt goes straight to
        // the fixture. The IOException is wrapped because this override cannot throw checked
        // exceptions.
        if (unplugAtRestoreQuestion && message.equals(ResourceManagement.getString("Restore.RestoreConsequence.Message"))) {
            try {
                unplug(TEST_DEVICE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return super.displayYesNoPrompt(message);
    }
}
