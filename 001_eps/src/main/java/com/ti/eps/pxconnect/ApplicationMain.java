/*
 * Starts the desktop application: it applies the saved locale, sets up logging and the system look
 * and feel with Arial fonts and extra Swing strings, then builds the main window on the Swing
 * event thread. On macOS the shared splash screen is shown first with a ten-second minimum display
 * time and stepped through 10, 30 and 100 percent with one-second pauses on the main thread. The
 * queued startup task wires prompt, file-conversion and connectivity services into the
 * PXConnectApp singleton, opens MainFrame, starts the automatic upgrade check and finally asks the
 * splash to close.
 */
package com.ti.eps.pxconnect;

import com.ti.eps.phoenix.gui.SplashScreen;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.connectivity.IllegalNavnetStateException;
import com.ti.eps.pxconnect.connectivity.MockNavnetConnectivityAPI;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.OSXAppAdapter;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.eps.util.LoggerUtil;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.UpgradeHandler;

import java.awt.Insets;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

public class ApplicationMain {

    private static final Logger logger = Logger.getLogger(ApplicationMain.class.getName());
    private static final String Arial = "Arial";

    public static void main(String[] args) {
        // Runs before anything else, so every later step, including resource lookups, sees the
        // chosen default locale.
        overrideLocale();

        try {
            LoggerUtil.setupLogging(PlatformManagement.getApplicationLogsFolder() + "%gTi-CLink%u.log");
        } catch (IOException e) {
            e.printStackTrace();
        } 

        // Any failure is only logged, and Swing keeps its current look and feel.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            logger.log(Level.SEVERE, e.getMessage());
        } catch (InstantiationException e) {
            logger.log(Level.SEVERE, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.log(Level.SEVERE, e.getMessage());
        } catch (UnsupportedLookAndFeelException e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        // Must follow setLookAndFeel, because each font change reads the active look and feel's
        // font to keep its style and size.
        initPLAFFonts();
        initCommonDialogStrings();
        initLAFTweaks();


        if (PlatformManagement.isMac()){
            SplashScreen.getInstance().setMinVisibleTime(10 * 1000);
            SplashScreen.getInstance().setVisible(true);
            SplashScreen.getInstance().setProgressBarValue(10, ResourceManagement.getRes().getString("SplashScreen.Initializing"));
            // These sleeps block the main thread, so each splash step stays visible before the
            // window-building task is queued.
            delaySplash(1 * 1000);
            SplashScreen.getInstance().setProgressBarValue(30, ResourceManagement.getRes().getString("SplashScreen.Connectivity"));
            delaySplash(1 * 1000);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // A prompt with no parent window goes in first so that errors raised while the
                    // services are set up, such as the one in the IllegalNavnetStateException
                    // handler, can still be shown; it is replaced once MainFrame exists.
                    PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(null));
                    PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());

                    boolean useRealAPI = true; // true to use real libs, false to use dummy classes
                    if (useRealAPI) {
                        PXConnectApp.getInstance().setConnectAPI(
                                NavnetConnectivityAPI.getInstance());
                    } else {
                        PXConnectApp.getInstance().setConnectAPI(
                                MockNavnetConnectivityAPI.getInstance());
                    }
                    MainFrame mainFrame = new MainFrame();
                    PXConnectApp.getInstance().setUserInfoAndPrompt(
                            new MyUserInfoAndPrompt(mainFrame));

                    mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                    mainFrame.setVisible(true);

                    // Initialize UpgradeHandler
                    UpgradeHandler desktopUpgradeHandler = new SwUpgradeHandler();

                    // Kick-off the upgrade process
                    logger.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
                    mainFrame.enableUpgradeMenuItems(false);
                    UpgradeAPI.autoUpgrade(desktopUpgradeHandler);
                    if ( PlatformManagement.isMac()){
                        OSXAppAdapter osxAppAdapter = new OSXAppAdapter(mainFrame);
                        osxAppAdapter.registerMacOSXApplication();
                    }
                    // The splash closes once it has been visible for minVisibleTime.
                    SplashScreen.getInstance().dispose(false);

                } catch (IllegalNavnetStateException inse) {
                    String msg = ResourceManagement.getRes().getString("error.anotherAppIsAlreadyUsingConnectivity");

                    PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(msg);
                    // Exit status 1 ends the process once displayError returns.
                    System.exit(1);
                } catch (Exception e) {
                    // Other startup failures are only printed; the process keeps running with
                    // whatever had already been built.
                    System.out.println("Exception caught in main: " + e);
                    e.printStackTrace();
                }
            }
        });

        // Runs on the main thread as soon as invokeLater returns, without waiting for the queued
        // task, so the 100 percent step can appear while the window is still being built.
        if (PlatformManagement.isMac()){
            SplashScreen.getInstance().setProgressBarValue(100, ResourceManagement.getRes().getString("SplashScreen.Done"));
            delaySplash(1 * 1000);
        }
    }

    private static void delaySplash(long time){
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the language part is set: a stored "fr" becomes new Locale("fr") with no country. A
     * value in the user properties wins; otherwise the value from the older locale properties is
     * applied and copied into the user properties so the first branch finds it next time. If
     * neither exists, the JVM default stays.
     */
    protected static void overrideLocale() {
        // if we have the desired value in our properties file
        String localeStr = UserPropertyManagement.getUserProperty("locale");
        if (null != localeStr) {
            Locale.setDefault(new Locale(localeStr));
        }
        // else use the old property to set the value in Java for the desired locale
        else if (null != UserPropertyManagement.getLocaleProperty("locale")) {
            try {
                localeStr = UserPropertyManagement.getLocaleProperty("locale");

                // switching property files
                UserPropertyManagement.loadUserProperties();

                Locale.setDefault(new Locale(localeStr));

                // now that we've used the locale value that was in the old
                // property file to set the new value in Java,
                // update the new property file to include the new property
                UserPropertyManagement.setUserProperty("locale", localeStr);
            } catch (Exception e) {
                // Failures during the migration are ignored; if one happens after setDefault, the
                // locale change stays in effect but is not saved.
                return;
            }
        }
    }

    /**
     * Only the family changes; style and size come from each component's current look-and-feel
     * font.
     */
    private static void initPLAFFonts() {
        changeFontFamilyForUIProperty("TextField", Arial);
        changeFontFamilyForUIProperty("Label", Arial);
        changeFontFamilyForUIProperty("List", Arial);
        changeFontFamilyForUIProperty("TabbedPane", Arial);
        changeFontFamilyForUIProperty("TextPane", Arial);
        changeFontFamilyForUIProperty("Tree", Arial);
        changeFontFamilyForUIProperty("Menu", Arial);
        changeFontFamilyForUIProperty("Table", Arial);
    }

    private static void initLAFTweaks() {
        // Tab labels get 2 pixels of padding top and bottom and 5 left and right.
        UIManager.put("TabbedPane.tabInsets", new Insets(2, 5, 2, 5));
    }

    private static void changeFontFamilyForUIProperty(String UIPropertyName, String familyName) {
        changeFontFamilyForUIProperty(UIPropertyName, familyName, false);
    }

    /**
     * Example: a plain 12-point Label.font becomes plain 12-point Arial, or 13-point with
     * increaseFontSize; the two-argument overload always passes false. The cast expects a
     * FontUIResource under the key, and a missing key gives null, so getStyle throws
     * NullPointerException.
     */
    private static void changeFontFamilyForUIProperty(String UIPropertyName, String familyName, boolean increaseFontSize) {
        String fontPropertyName = UIPropertyName + ".font";
        FontUIResource origFont = (FontUIResource) UIManager.get(fontPropertyName);
        UIManager.put(fontPropertyName, new FontUIResource(familyName, origFont.getStyle(), origFont.getSize() + ((increaseFontSize) ? 1 : 0)));
    }

    private static void initCommonDialogStrings(){
        // Adds the bundle to the UIDefaults lookup so Swing also searches it for strings.
        UIManager.getDefaults().addResourceBundle("resources/SwingResources");
    }
}
