/*
 * Drives the application object end to end against a device that is a folder on disk, checking
 * each job both through PXStatus and on the files themselves. Before every test, plugInAndConnect
 * wires the prompt, converter and connectivity objects into the app, rebuilds the device folder
 * with a .nodeinfo and one three-byte document, then connects the enumerated device whose name
 * matches. The app and its collaborators come from getInstance and are shared with other tests in
 * the JVM, so a test that adds listeners removes them in a finally block. Computer-side files live
 * in a fresh JUnit temporary folder per test.
 */
package com.ti.eps.pxconnect.app;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application's jobs through PXConnectApp, wired as ApplicationMain wires it, on the device
 * stand-in (the folder "core" under NAVNET_DEVICES) and the document converter stand-in.
 */
class PXConnectAppTest {
    /**
     * Matched against each enumerated device's name in setup; the id is written to .nodeinfo and
     * checked back in connectsTheDeviceItFinds.
     */
    private static final String NAME = "CoreTestDevice";
    private static final String ID = "0C000000000C04E0";

    private final IPXConnectApp app = PXConnectApp.getInstance();
    /**
     * Paths.get throws NullPointerException for a null first element, so the class can't be
     * instantiated when NAVNET_DEVICES is unset.
     */
    private final Path device = Paths.get(System.getenv("NAVNET_DEVICES"), "core");
    /**
     * Stays null if no enumerated device has NAME, which makes the assertSame in
     * connectsTheDeviceItFinds fail; with several matches, it ends as the last one connected.
     */
    private PXDevice connected;

    @TempDir
    Path host;

    @BeforeEach
    void plugInAndConnect() throws IOException {
        app.setUserInfoAndPrompt(new TextPrompt());
        app.setFileConversionAPI(FileConversionAPI.getInstance());
        app.setConnectAPI(NavnetConnectivityAPI.getInstance());
        // Clearing first removes whatever an earlier test left (a renamed notes folder, Copy of
        // a.tns, New Folder1), so makesUniqueFolders can expect numbering to start at 1.
        unplug();
        Files.createDirectories(device.resolve("docs"));
        // Only name and electronicId are written; readsTheDeviceInfo's version and memory values
        // are therefore what the device reports without version or storage lines.
        Files.writeString(device.resolve(".nodeinfo"), "name=" + NAME + "\nelectronicId=" + ID + "\n");
        // Three bytes, matching the size of 3 in listsADeviceFolder and the "abc" checked after
        // each copy.
        Files.writeString(device.resolve("docs/a.tns"), "abc");
        for (PXDevice d : app.enumerateConnectedDevices()) {
            if (NAME.equals(d.getDeviceInfo().getDeviceName())) {
                app.connect(d);
                connected = d;
            }
        }
    }

    private void unplug() throws IOException {
        if (Files.exists(device)) {
            // Files.walk yields a folder before its contents; sorting paths in descending order
            // puts each child after its parent, for example core/docs/a.tns, then core/docs, then
            // core, so each folder is already empty when it is deleted, the device folder
            // included.
            Files.walk(device).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    /**
     * Resolved through the currently connected device, so paths here always refer to the device
     * setup connected.
     */
    private IPXFile onDevice(String path) {
        return app.connectedDevice().getFile(path);
    }

    /**
     * Keeps the array's order, so the list comparisons in the tests also check the listing order.
     */
    private static List<String> names(IPXFile[] files) {
        List<String> names = new ArrayList<String>();
        for (IPXFile f : files) {
            names.add(f.getName());
        }
        return names;
    }

    @Test
    void connectsTheDeviceItFinds() {
        assertSame(connected, app.connectedDevice());
        assertEquals(ID, app.connectedDevice().getElectronicID());
        assertEquals(".tns", SupportedFileTypes.getDocExt());
        assertEquals(".tnc", SupportedFileTypes.getOSExt());
    }

    @Test
    void listsADeviceFolder() throws DeviceException {
        PXStatus status = new PXStatus();
        // The .nodeinfo written in setup is not expected in the root listing; only docs is.
        assertEquals(List.of("docs"), names(app.dirListing(app.connectedDevice().getRoot(), status)));
        // a root file named without its parent path
        assertEquals(onDevice("/docs"), app.connectedDevice().getFile(null, "docs"));
        IPXFile[] docs = app.dirListing(onDevice("/docs"), status);
        assertEquals(List.of("a.tns"), names(docs));
        assertEquals(3, docs[0].getSize());
        assertFalse(status.errorOccured());
    }

    @Test
    void listsAComputerFolderFoldersFirst() throws IOException {
        Files.writeString(host.resolve("a.txt"), "x");
        Files.createDirectory(host.resolve("b"));
        PXStatus status = new PXStatus();
        assertEquals(List.of("b", "a.txt"), names(app.dirListing(new PXHostFile(host.toFile()), status)));
        assertFalse(status.errorOccured());
    }

    @Test
    void sendsAComputerFileConvertedFirst() throws Exception {
        // As the send does it: a file the converter knows goes to the device as a device document.
        IPXFile src = new PXHostFile(Files.writeString(host.resolve("notes.txt"), "hello").toFile());
        IPXFile dest = onDevice("/docs");
        IFileConversionAPI converter = app.getFileConversionAPI();
        // These three checks gate the conversion; the target extension then comes from the
        // connected device's default file type.
        assertTrue(converter.isFileConversionAPIAvailable());
        assertTrue(converter.isConversionAllowed(src, dest));
        assertTrue(src.isConvertibleToSupported());
        IPXFile converted = src.convertToTempFile(app.connectedDevice().getDeviceInfo().getDefaultFileTypeExtension());
        try {
            assertTrue(converted.isConverted());
            PXStatus status = new PXStatus();
            app.copyFile(converted, dest, status);
            assertFalse(status.errorOccured(), status.getError());
        } finally {
            // The temporary converted file is removed even when the copy assertion fails.
            converted.delete();
        }
        // The file arrives in docs as notes.tns with its text unchanged.
        assertEquals("hello", Files.readString(device.resolve("docs/notes.tns")));
    }

    @Test
    void getsADeviceFileOntoTheComputer() throws IOException {
        PXStatus status = new PXStatus();
        // The destination is a folder, so the copy keeps the source name a.tns.
        app.copyFile(onDevice("/docs/a.tns"), new PXHostFile(host.toFile()), status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals("abc", Files.readString(host.resolve("a.tns")));
    }

    @Test
    void copiesOnTheDeviceUnderANewNameInTheSameFolder() throws IOException {
        PXStatus status = new PXStatus();
        // Copying a file into the folder it already sits in must not overwrite it; the expected
        // result is a second file with "Copy of " in front of the name.
        app.copyFile(onDevice("/docs/a.tns"), onDevice("/docs"), status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals("abc", Files.readString(device.resolve("docs/Copy of a.tns")));
    }

    @Test
    void copiesOnTheComputerUnderANewNameInTheSameFolder() throws IOException {
        Files.writeString(host.resolve("a.txt"), "x");
        PXStatus status = new PXStatus();
        app.copyFile(new PXHostFile(host.resolve("a.txt").toFile()), new PXHostFile(host.toFile()), status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals("x", Files.readString(host.resolve("Copy of a.txt")));
    }

    @Test
    void renamesAFolderUnderTheRoot() {
        IPXFile docs = onDevice("/docs");
        PXStatus status = new PXStatus();
        // Afterwards the same docs object must equal a fresh lookup of /notes, so the rename is
        // expected to update the object passed in.
        app.renameFile(docs, "notes", status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals(onDevice("/notes"), docs);
        assertTrue(Files.exists(device.resolve("notes/a.tns")));
    }

    @Test
    void makesUniqueFolders() {
        PXStatus status = new PXStatus();
        IPXFile root = app.connectedDevice().getRoot();
        // The first call finds no New Folder1 and makes it; the second sees it and makes New
        // Folder2.
        assertEquals("/New Folder1", app.mkUniqueChildDir(root, "New Folder", status).getFullPath());
        assertEquals("/New Folder2", app.mkUniqueChildDir(root, "New Folder", status).getFullPath());
        assertFalse(status.errorOccured(), status.getError());
        assertTrue(Files.isDirectory(device.resolve("New Folder2")));
    }

    @Test
    void deletesAFileThenItsFolder() throws DeviceException {
        // The file goes first so the folder is empty by the time it is deleted.
        onDevice("/docs/a.tns").delete();
        onDevice("/docs").delete();
        assertFalse(Files.exists(device.resolve("docs")));
    }

    @Test
    void installsAnOSFile() throws IOException {
        PXStatus status = new PXStatus();
        // Files.write returns the path of the 50000 zero-byte file; progress is expected to read
        // 100 once installOS returns.
        app.installOS(Files.write(host.resolve("os.tnc"), new byte[50000]).toString(), status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals(100, status.progressPercentage());
    }

    @Test
    void readsTheDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        PXStatus status = new PXStatus();
        app.getDeviceInfo(info, status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals(NAME, info.getDeviceName());
        assertEquals("1.4.11653", DeviceInfo.getStringVersion(info.getOsVersion()));
        assertEquals(32768, info.getTotalMemoryKB());
    }

    @Test
    void capturesTheScreen() {
        PXStatus status = new PXStatus();
        BufferedImage image = app.getScreenCaptureImage(status);
        assertFalse(status.errorOccured(), status.getError());
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
        // The stand-in's screen runs from black on the left to white on the right.
        assertEquals(0, image.getRaster().getSample(0, 0, 0));
        assertEquals(240, image.getRaster().getSample(319, 239, 0));
    }

    @Test
    void aDeviceThatStopsRespondingIsReportedOnceAnotherIsFound() throws IOException {
        // Index 0 counts status updates and index 1 non-responsive reports; an array is used
        // because lambdas can only capture effectively final locals.
        int[] told = new int[2];
        UpdateStatusListener statusListener = () -> told[0]++;
        DeviceNonResponsiveListener lostListener = () -> told[1]++;
        app.addUpdateStatusListener(statusListener);
        app.addDeviceNonResponsiveListener(lostListener);
        // A main window left by another test would connect again and update the status twice.
        MainFrame frame = MainFrame.getMainFrameInstance();
        // getMainFrameInstance may return null when no window was built; the finally block then
        // skips re-adding it.
        app.removeDeviceNonResponsiveListener(frame);
        try {
            // The root is looked up while the device is still present, so the listing below is
            // asked of a device that has since gone.
            IPXFile root = app.connectedDevice().getRoot();
            unplug();
            PXStatus status = new PXStatus();
            assertEquals(0, app.dirListing(root, status).length);
            assertEquals(IPXStatus.DEVICE_NOT_CONNECTED, status.getError());
            // The failed listing is expected to mark the device non-responsive as a side effect,
            // besides returning an empty array.
            assertTrue(connected.isNonResponsive());

            // Plugged in again, the device marked non responsive is not asked any more.
            Files.createDirectories(device);
            status = new PXStatus();
            // The failure is expected without the device being contacted again, even though its
            // folder exists once more.
            assertNull(app.getScreenCaptureImage(status));
            assertEquals(IPXStatus.DEVICE_NOT_CONNECTED, status.getError());
            app.updateStatus();
            // Each listener is expected to have been called exactly once by the time updateStatus
            // returns.
            assertArrayEquals(new int[] { 1, 1 }, told);
        } finally {
            app.removeUpdateStatusListener(statusListener);
            app.removeDeviceNonResponsiveListener(lostListener);
            if (null != frame) {
                app.addDeviceNonResponsiveListener(frame);
            }
        }
    }

    @Test
    void aFailedListingReportsTheMissingFolderAndKeepsTheDevice() {
        PXStatus status = new PXStatus();
        // Unlike the unplugged case above, a missing path on a present device gives
        // DEVICE_FILE_NOT_FOUND and leaves the device responsive.
        assertEquals(0, app.dirListing(onDevice("/gone"), status).length);
        assertEquals(IPXStatus.DEVICE_FILE_NOT_FOUND, status.getError());
        assertFalse(connected.isNonResponsive());
    }

    @Test
    void anUnknownDeviceIsNotConnected() {
        // A device built directly with an id that enumeration never returned; connect itself
        // raises nothing, and the failure shows up at the first operation.
        PXDevice unknown = new PXDevice(99L);
        app.connect(unknown);
        PXStatus status = new PXStatus();
        app.getDeviceInfo(new DeviceInfo(), status);
        assertEquals(IPXStatus.DEVICE_NOT_CONNECTED, status.getError());
        assertTrue(unknown.isNonResponsive());
    }

    @Test
    void copyingOntoAFileIsRefused() throws IOException {
        PXStatus status = new PXStatus();
        // The destination is a file, not a folder; the copy is refused and the existing a.tns
        // keeps its "abc".
        app.copyFile(new PXHostFile(Files.writeString(host.resolve("b.tns"), "x").toFile()), onDevice("/docs/a.tns"), status);
        assertEquals(IPXStatus.MUST_COPY_TO_FOLDER, status.getError());
        assertEquals("abc", Files.readString(device.resolve("docs/a.tns")));
    }

    @Test
    void onlyKnownFormatsAreConverted() throws IOException {
        PXHostFile unknown = new PXHostFile(Files.writeString(host.resolve("a.bin"), "x").toFile());
        assertFalse(unknown.isConvertibleToSupported());
        PXHostFile doc = new PXHostFile(Files.writeString(host.resolve("a.tns"), "x").toFile());
        // A file already in the device's document format is not convertible; the exception's
        // message is the IPXStatus key itself.
        DeviceException e = assertThrows(DeviceException.class, () -> doc.convert(host.resolve("b.tns").toString()));
        assertEquals(IPXStatus.FILE_CONVERSION_FAILED, e.getMessage());
    }

    @Test
    void everyStatusErrorHasEnglishText() throws IllegalAccessException {
        // getFields returns the public constants of the interface, read with f.get(null) because
        // they are static; each is cast to String as a resource key.
        for (Field f : IPXStatus.class.getFields()) {
            String key = (String) f.get(null);
            // getString returns the key unchanged when no text exists, as the last assertion
            // shows, so a different result means English text is present.
            assertNotEquals(key, ResourceManagement.getString(key), f.getName());
        }
        assertEquals("No.Such.Key", ResourceManagement.getString("No.Such.Key"));
    }

    @Test
    void userSettingsAreSavedAtOnce() {
        UserPropertyManagement.setInteger("CoreTest.Width", 42);
        UserPropertyManagement.setUserProperty("CoreTest.Name", "x");
        // Reloading from storage before reading shows the two values were written out when set.
        UserPropertyManagement.loadUserProperties();
        assertEquals(42, UserPropertyManagement.getInteger("CoreTest.Width", 0));
        // "x" isn't an integer, so the given default 7 comes back.
        assertEquals(7, UserPropertyManagement.getInteger("CoreTest.Name", 7));
        // The same setting is also expected to be visible through the web upgrade properties
        // handler.
        assertEquals("x", UserPropertyManagement.getWebUpgradePropertiesHandler().getProperty("CoreTest.Name"));
        assertNull(UserPropertyManagement.getUserProperty("CoreTest.Missing"));
    }

    /** Answers yes to every question; shows nothing. */
    static class TextPrompt implements IUserInfoAndPrompt {
        public void displayError(String message) { }
        public void displayInfo(String message) { }
        public int displayOKCancelPrompt(String message) { return 0; }
        public int displayYesNoPrompt(String message) { return 0; }
        public int displayYesNoCancelPrompt(String message) { return 0; }
        public int displayYesNoWarning(String message) { return 0; }
        public int displayYesYesToAllNoCancelPrompt(String message) { return 0; }
        public int displayReplaceReplaceAllSkipCancelPrompt(String message) { return 0; }
        /**
         * Always picks the first offered format; an empty array throws
         * ArrayIndexOutOfBoundsException.
         */
        public String displayFileFormatPrompt(String[] values) { return values[0]; }
        public JFrame getMainFrame() { return null; }
    }
}
