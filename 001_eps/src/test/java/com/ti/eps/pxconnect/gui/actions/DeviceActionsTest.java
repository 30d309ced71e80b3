/*
 * Runs the Tools and Help menu actions against a test device that is connected before each test
 * and unplugged once after all of them. Each test first arranges its answers, either a file for
 * choose or a handler registered with whenShown for a dialog, and then clicks the action by its
 * id. The outcome is read as the next message through next(), or from what the handler captured.
 * The tests cover installing an OS from a bad file and a good file, the device information text, a
 * language choice that takes effect at the next start, and the About link passed to the browser
 * launcher.
 */
package com.ti.eps.pxconnect.gui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.pxconnect.ApplicationMain;
import com.ti.eps.pxconnect.gui.AboutDialog;
import com.ti.eps.pxconnect.gui.AppFixture;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.util.EscapeDialog;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Tools and Help menu jobs on the stand-in device. */
class DeviceActionsTest extends AppFixture {

    @BeforeEach
    void setUp() throws Exception {
        // Connecting before each test lets any test run on its own, whatever an earlier test did
        // to the device.
        connectTestDevice();
    }

    @AfterAll
    static void unplugTestDevice() throws Exception {
        unplug(TEST_DEVICE);
    }

    @Test
    void installOSReachesTheDeviceAndAWrongFileIsRefused() throws Exception {
        // The path is made absolute so that the folder the action stores can be compared with
        // dir.getPath() exactly.
        File dir = new File("target/installOSTest").getAbsoluteFile();
        dir.mkdirs();
        File os = new File(dir, "os.tnc");
        File wrong = new File(dir, "os.txt");
        Files.writeString(os.toPath(), "operating system");
        Files.writeString(wrong.toPath(), "not an OS");

        // The .txt file is offered first and refused with the bad-file message; only then is the
        // proper file installed.
        choose(wrong);
        click("InstallOS");
        assertEquals(ResourceManagement.getString("Error.DeviceInstallOS.BadFile"), next());

        choose(os);
        click("InstallOS");
        assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"), next());
        // After a successful install, the folder of the chosen file is stored under the
        // install-folder user property.
        assertEquals(dir.getPath(), UserPropertyManagement.getUserProperty(InstallOSAction.USER_PROPERTY_INSTALL_FOLDER));
    }

    @Test
    void deviceInfoShowsTheDeviceValues() throws Exception {
        AtomicReference<String> shown = new AtomicReference<String>();
        // The handler copies the text area and then disposes the dialog, so the test goes on with
        // the text in hand.
        whenShown(DeviceInfoDialog.class, d -> {
            shown.set(find(d, JTextArea.class).getText());
            d.dispose();
        });
        click("DeviceInfoDialog");
        // The device's name and its ID must both appear; passing the whole text as the message
        // shows it if either check fails.
        assertTrue(shown.get().contains(TEST_DEVICE_NAME), shown.get());
        assertTrue(shown.get().contains(TEST_DEVICE_ID), shown.get());
    }

    @Test
    void theChosenLanguageIsReadAtTheNextStart() throws Exception {
        Locale before = Locale.getDefault();
        // The root-locale bundle supplies the English File menu text, read before the language
        // changes so it can be compared with the text afterwards.
        String englishFileMenu = ResourceBundle.getBundle("resources.pxconnect", Locale.ROOT).getString("Menu.File");
        whenShown(EscapeDialog.class, d -> {
            find(d, JComboBox.class, box -> "LocaleCB".equals(box.getName())).setSelectedIndex(2); // German
            // The quit-later button closes the dialog without a restart, so the test plays out the
            // next start itself below.
            find(d, JButton.class, b -> "QuitLaterPB".equals(b.getName())).doClick();
        });
        click("changeLocale");
        try {
            // Reloading the user properties and calling the private overrideLocale by reflection
            // repeats what a new start does with the saved choice.
            UserPropertyManagement.loadUserProperties();
            Method override = ApplicationMain.class.getDeclaredMethod("overrideLocale");
            override.setAccessible(true);
            override.invoke(null);
            assertEquals("de", Locale.getDefault().getLanguage());
            // the texts now come from the German bundle
            assertNotEquals(englishFileMenu, ResourceManagement.getString("Menu.File"));
        } finally {
            // Restoring the default locale and the locale property keeps German from carrying into
            // later tests and runs.
            Locale.setDefault(before);
            UserPropertyManagement.setUserProperty("locale", "en");
        }
    }

    @Test
    void aboutLinkOpensTheEducationPage() throws Exception {
        // The test is skipped where the desktop can browse, because a real browser would open;
        // elsewhere it relies on the launcher logging the URL, which the handler collects.
        Assumptions.assumeFalse(Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "would open a browser");
        List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger(LaunchDefaultBrowser.class.getName());
        logger.addHandler(handler);
        try {
            whenShown(AboutDialog.class, d -> {
                // the label that shows the hand cursor
                JLabel link = find(d, JLabel.class, label -> label.isCursorSet()
                        && label.getCursor().getType() == Cursor.HAND_CURSOR);
                // The link reacts to a mouse release, so that event alone is dispatched straight
                // to the label.
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
                d.dispose();
            });
            click("About");
            // The log message must contain the education home link constant, which shows the link
            // reached the browser launcher.
            assertTrue(records.stream().anyMatch(r -> r.getMessage().contains(LinksConstants.TI_EDUCATION_HOME)));
        } finally {
            // Removing the handler in finally stops the logger from adding records to this list
            // after the test.
            logger.removeHandler(handler);
        }
    }
}
