/*
 * Exercises the update checks against a local HTTP update server that is started on port 8089
 * before each test and stopped after it. setUp copies the product descriptions into a working
 * folder and appends the test device's name to the OS description, so the server offers an OS that
 * matches the connected device. Each test answers the upgrade library's prompts and licence
 * dialogs through whenShown handlers and choose, then clicks a menu action. It then waits either
 * for a result message through next() or for Check for Software Update to be enabled again, which
 * marks the end of a background check.
 */
package com.ti.eps.pxconnect.gui.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.ti.eps.pxconnect.gui.AppFixture;
import com.ti.eps.pxconnect.gui.EulaDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.UpgradePrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.gui.UpgradeDialog;
import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The update checks against the update server stand-in, which offers a newer desktop software and
 * a newer OS for the test device. Needs env webUpdateServer=test.
 */
class UpdateChecksTest extends AppFixture {
    /**
     * These originals stay untouched; downloads are compared with them byte for byte.
     */
    private static final File PRODUCTS = new File("../stubs/updateserver/products");
    private static final File DIR = new File("target/updateChecksTest").getAbsoluteFile();

    /**
     * Kept per test so that stopServer can stop it, and so the server-down test can stop it early
     * and clear it.
     */
    private HttpServer mServer;

    @BeforeEach
    void setUp() throws Exception {
        connectTestDevice();
        File products = new File(DIR, "products");
        products.mkdirs();
        // REPLACE_EXISTING lets the copy run again in every setUp, over the files left by the
        // previous test.
        for (File f : PRODUCTS.listFiles())
            Files.copy(f.toPath(), new File(products, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the newer OS is for the test device
        Files.writeString(new File(products, "handheld-os.properties").toPath(),
                "\nProductCalculator=" + TEST_DEVICE_NAME + "\n", StandardOpenOption.APPEND);
        // The port is fixed, so each server must be stopped in stopServer before the next setUp
        // starts another one.
        mServer = stubs.updateserver.UpdateServer.start(8089, products);
    }

    @AfterEach
    void stopServer() {
        // The field is null once the server-down test has stopped the server itself, so it is not
        // stopped a second time.
        if (mServer != null)
            mServer.stop(0);
    }

    @AfterAll
    static void unplugTestDevice() throws Exception {
        unplug(TEST_DEVICE);
    }

    @Test
    void startupCheckOffersTheNewerSoftwareOnlyWhenAutoCheckIsOn() throws Exception {
        // With auto-check set to 0, the startup check finishes without searching, and the menu
        // item is enabled again at once.
        UserPropertyManagement.setUserProperty(PreferencesManager.AUTO_KEY, "0");
        startupCheck();
        assertTrue(checkSWEnabled(), "no search, so done at once");

        UserPropertyManagement.setUserProperty(PreferencesManager.AUTO_KEY, "1");
        BlockingQueue<Object> asked = new LinkedBlockingQueue<Object>();
        // The handler records the prompt's message and answers No, so nothing is downloaded and
        // the check ends.
        whenShown(JOptionPane.class, p -> {
            asked.add(p.getMessage());
            p.setValue(JOptionPane.NO_OPTION);
        });
        startupCheck();
        // poll waits up to 30 seconds; on a timeout it returns null, String.valueOf turns that
        // into "null", and the contains check fails instead of throwing.
        assertTrue(String.valueOf(asked.poll(30, TimeUnit.SECONDS)).contains("PXConnect 1.1"));
        waitForCheckSWEnabled();
    }

    @Test
    void checkSWDownloadsTheNewerSoftware() throws Exception {
        File setup = new File(DIR, "setup.bin");
        // Deleting the file first ensures the byte comparison sees this download and not a file
        // from an earlier run.
        setup.delete();
        acceptPromptAndLicence(setup);
        click("CheckSW");
        waitForCheckSWEnabled(); // the download runs on after the click
        // The saved file must be byte-identical to the server's 1.1 setup file.
        assertArrayEquals(Files.readAllBytes(new File(PRODUCTS, "pxconnect-setup-1.1.bin").toPath()), Files.readAllBytes(setup.toPath()));
    }

    @Test
    void checkOSDownloadsTheNewerOSAndInstallsIt() throws Exception {
        File os = new File(DIR, "os.tnc");
        os.delete();
        acceptPromptAndLicence(os);
        click("CheckOS");
        // The downloaded OS is then sent to the device, so the install success message comes next.
        assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"), next());
        assertTrue(os.length() > 0);
    }

    @Test
    void webUpdateInstallsTheNewerOSAndKeepsACopy() throws Exception {
        File copy = new File(DIR, "copy.tnc");
        copy.delete();
        whenShown(UpgradePrompt.class, d -> {
            // Clicking the check box and filling the text field ask for a copy of the download to
            // be kept at copy.tnc before Upgrade is pressed.
            find(d, JCheckBox.class).doClick();
            find(d, JTextField.class).setText(copy.getPath());
            button(d, ResourceManagement.getString("UpgradePrompt.Upgrade")).doClick();
        });
        whenShown(EulaDialog.class, d -> button(d, ResourceManagement.getString("EulaDialog.Accept")).doClick());
        click("WebUpdate");
        assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"), next());
        // The kept copy must match the server's 9.9 OS file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(PRODUCTS, "handheld-os-9.9.tnc").toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    void webUpdateWithTheServerDownShowsTheConnectionError() throws Exception {
        // With the server stopped, the request fails; setting the field to null keeps stopServer
        // from stopping it again.
        mServer.stop(0);
        mServer = null;
        click("WebUpdate"); // fails if the action throws
        assertEquals(ResourceManagement.getString("Error.noConnection"), next());
    }

    /** As ApplicationMain starts it. */
    private static void startupCheck() throws Exception {
        // invokeAndWait runs both steps on the event thread in order: the upgrade items are
        // disabled first, and the handler enables them again when it finishes, which is what
        // checkSWEnabled watches.
        SwingUtilities.invokeAndWait(() -> {
            MainFrame.getMainFrameInstance().enableUpgradeMenuItems(false);
            UpgradeAPI.autoUpgrade(new SwUpgradeHandler());
        });
    }

    /** Says yes to the upgrade library's prompt, saves to file and accepts the licence. */
    private static void acceptPromptAndLicence(File file) {
        // Yes on the prompt starts the download, choose answers the save dialog with the given
        // file, and the dialog handler accepts the licence and then continues.
        whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
        choose(file);
        whenShown(UpgradeDialog.class, d -> {
            button(d, com.ti.et.utils.upgrade.util.ResourceManagement.getString("Eula.acceptString")).doClick();
            button(d, com.ti.et.utils.upgrade.util.ResourceManagement.getString("Eula.cont_button")).doClick();
        });
    }

    /** The handler enables the update checks again when it is done. */
    private static void waitForCheckSWEnabled() throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds in all, then asserts once more so
        // that a timeout fails here.
        for (int i = 0; i < 100 && !checkSWEnabled(); i++)
            Thread.sleep(100);
        assertTrue(checkSWEnabled());
    }

    /** Help > Check for Software Update */
    private static boolean checkSWEnabled() throws Exception {
        return fromEdt(() -> menuItem("CheckSW").isEnabled());
    }
}
