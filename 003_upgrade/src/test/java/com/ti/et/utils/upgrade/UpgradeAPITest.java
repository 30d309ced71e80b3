/*
 * Runs UpgradeAPI end to end against a local UpdateServer that is started on port 8089 before each
 * test and stopped after it. The server reads a temporary products folder holding one desktop
 * product and one device OS product. Each test builds a software description, calls an upgrade
 * entry point, then checks its return value, the bytes of the written file, or the ordered
 * callback names that RecordingHandler collects. The admin test writes a preferences file beside
 * the compiled classes and deletes it again in a finally block.
 */
package com.ti.et.utils.upgrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.updateserver.UpdateServer;

/**
 * The upgrade jobs against the update server stand-in on localhost:8089, the "test" server that
 * surefire selects with webUpdateServer=test.
 */
class UpgradeAPITest {

    /**
     * Known contents, so downloaded files can be compared byte for byte with what the server sent.
     */
    private static final byte[] SETUP = "new installer".getBytes();
    private static final byte[] OS = "new os".getBytes();

    /**
     * JUnit gives each test a fresh folder; it holds the products, the handler's download folder
     * and the OS file target.
     */
    @TempDir
    Path dir;
    private HttpServer server;
    /**
     * Version 1.0 is below the 1.1 revision served for SwWinCLink, which the newer-version tests
     * rely on.
     */
    private TIDesktopSoftware client = new TIDesktopSoftware(Platform.WIN, "PXConnect", "SwWinCLink", new SoftwareVersion(1, 0), null);

    @BeforeEach
    void startServer() throws Exception {
        Path products = Files.createDirectory(dir.resolve("products"));
        product(products, "1001", "Computer Software", "SwWinCLink", "1.1", "setup.bin", SETUP);
        // Device OS product named for the calculator Handheld at revision 9.9, above the 3.0 used
        // in newerDeviceOSDownloaded.
        product(products, "2001", "Handheld", "Handheld OS", "9.9", "os.tnc", OS);
        // Port 8089 is the address the client's test server setting points at.
        server = UpdateServer.start(8089, products.toFile());
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    @Test
    void upToDate() throws Exception {
        // Version 1.1 equals the served revision, so it counts as up to date; the same object
        // serves as client and as the software checked.
        TIDesktopSoftware current = new TIDesktopSoftware(Platform.WIN, "PXConnect", "SwWinCLink", new SoftwareVersion(1, 1), null);
        assertEquals(Boolean.TRUE, UpgradeAPI.isUptoDate(current));
        RecordingHandler handler = new RecordingHandler(current, current);
        UpgradeAPI.upgrade(handler);
        assertEquals(List.of("connecting", "versionUptoDate", "done"), handler.calls);
    }

    @Test
    void newerVersionFoundAndDownloaded() throws Exception {
        RecordingHandler handler = new RecordingHandler(client, client);
        UpgradeAPI.upgrade(handler);
        // Waits up to 10 seconds for done before reading the calls and the downloaded file.
        assertTrue(handler.finished.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("connecting", "updateFound", "downloadComplete", "done"), handler.calls);
        assertArrayEquals(SETUP, Files.readAllBytes(handler.target.toPath()));
        // The licence HTML is escaped by the server and read back as text, so the word survives.
        assertTrue(client.getUpgradeServerInfo().getDownloadInfo().getEulaText().contains("licence"));
    }

    @Test
    void newerDeviceOSDownloaded() throws Exception {
        TIDeviceOS os = new TIDeviceOS("Handheld", new SoftwareVersion("3.0"), "0A", null);
        // 3.0 is below the served 9.9, so the OS is not up to date.
        assertEquals(Boolean.FALSE, UpgradeAPI.isOSUptoDate(client, os));
        File file = dir.resolve("os.tnc").toFile();
        UpgradeAPI.getUpgradeVersion(client, os, file);
        assertArrayEquals(OS, Files.readAllBytes(file.toPath()));
    }

    @Test
    void noInfoForTheProductCountsAsUpToDate() throws Exception {
        // SwMacCLink matches no served product, so no product info is kept and the upgrade reports
        // up to date.
        TIDesktopSoftware mac = new TIDesktopSoftware(Platform.MAC, "PXConnect", "SwMacCLink", new SoftwareVersion(1, 0), null);
        RecordingHandler handler = new RecordingHandler(mac, mac);
        UpgradeAPI.upgrade(handler);
        assertEquals(List.of("connecting", "versionUptoDate", "done"), handler.calls);
        assertNull(mac.getUpgradeServerInfo().getProductInfo());
    }

    @Test
    void serverDownReachesConnectionError() throws Exception {
        // With nothing listening the connection fails, and the handler expects connectionError
        // rather than cantConnect.
        server.stop(0);
        RecordingHandler handler = new RecordingHandler(client, client);
        UpgradeAPI.upgrade(handler);
        assertEquals(List.of("connecting", "connectionError", "done"), handler.calls);
    }

    @Test
    void adminOverrideSwitchesAutoCheckOff() throws Exception {
        // PreferencesManager looks for preferences/upgrade.properties above the folder of its classes.
        File preferences = new File(new File(PreferencesManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getParentFile(), "preferences");
        File admin = new File(preferences, "upgrade.properties");
        preferences.mkdir();
        // With the admin switch at 0, autoUpgrade calls only done, sends no query, and leaves the
        // user's auto setting at "1".
        Files.writeString(admin.toPath(), "admin.upgrade.enable=0\n");
        try {
            RecordingHandler handler = new RecordingHandler(client, client);
            UpgradeAPI.autoUpgrade(handler);
            assertEquals(List.of("done"), handler.calls);
            assertNull(client.getUpgradeServerInfo().getProductInfo());
            assertEquals("1", handler.properties.get(PreferencesManager.AUTO_KEY));
        } finally {
            admin.delete();
            preferences.delete();
        }
    }

    /**
     * Each call writes the product's file, the shared licence.html and a properties file named
     * after the id, with the keys the server reads.
     */
    private static void product(Path folder, String id, String calculator, String name, String revision, String file, byte[] content) throws Exception {
        Files.write(folder.resolve(file), content);
        Files.writeString(folder.resolve("licence.html"), "<p>licence</p>");
        Files.writeString(folder.resolve(id + ".properties"), "ProductID=" + id + "\nProductName=" + name + "\nProductType=T\nProductRevision=" + revision
                + "\nProductCalculator=" + calculator + "\nName=" + name + "\nFile=" + file + "\nLicence=licence.html\n");
    }

    /** Records the callbacks instead of showing dialogs; on updateFound it chooses a file in the temp folder. */
    private class RecordingHandler extends DefaultUpgradeHandler {
        /**
         * Synchronized list, so it can be filled from a thread other than the one asserting on it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Counted down once, in done.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        final Map<String, String> properties;
        final File target;

        RecordingHandler(TIDesktopSoftware client, TISoftware software) {
            // Starts with the auto-check setting at "1", so the user setting is on.
            this(client, software, new HashMap<String, String>(Map.of(PreferencesManager.AUTO_KEY, "1")));
        }

        private RecordingHandler(TIDesktopSoftware client, TISoftware software, final Map<String, String> properties) {
            // The temp folder is the download folder, and the PropertiesHandler reads and writes
            // the shared map instead of real settings.
            super(client, software, dir.toFile(), null, new PropertiesHandler() {
                public String getProperty(String key) {
                    return properties.get(key);
                }

                public void setProperty(String key, String value) {
                    properties.put(key, value);
                }
            });
            this.properties = properties;
            this.target = dir.resolve("setup.bin").toFile();
        }

        public void connecting() {
            calls.add("connecting");
        }

        public void versionUptoDate() {
            calls.add("versionUptoDate");
        }

        public void updateFound() {
            calls.add("updateFound");
            // Setting upgradeFile picks where the download goes; the newer-version test reads
            // target afterwards.
            upgradeFile = target;
        }

        /**
         * Left empty so progress tasks stay out of the expected call lists.
         */
        public void processingConnectionTask(ConnectionTask connectionTask) {
        }

        public void downloadComplete() {
            calls.add("downloadComplete");
        }

        public void cantConnect() {
            calls.add("cantConnect");
        }

        public void connectionError() {
            calls.add("connectionError");
        }

        public void fileIOError() {
            calls.add("fileIOError");
        }

        public void unknownErrorOccurred(Exception e) {
            calls.add("unknownErrorOccurred " + e);
        }

        public void done() {
            // The parent's done runs first; once await returns, the "done" entry is already
            // recorded.
            super.done();
            calls.add("done");
            finished.countDown();
        }
    }
}
