package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This handler is used as the link between the upgrader framework and the software up and
 * download web sites for device operating systems.
 * 
 */
public class OSUpgradeHandler extends DefaultUpgradeHandler
{
    private static final String DOWNLOAD_FOLDER_KEY = "upgrade.downloads.folder";

    /**
     * Create a upgrade handler utilized for Operating system version up and download.
     * 
     * @param pxdevice
     * 
     * @return the OSUpgradeHandler.
     */
    public static OSUpgradeHandler createUpgradeHandlerInstanceForDevice(PXDevice pxdevice)
    {
        ComputerLinkSoftware webClient = ComputerLinkSoftware.getInstance();
        DeviceOSSoftware deviceInstance = DeviceOSSoftware.createInstance(pxdevice);
        File upgradeDownloadsFolder = new File(
                PlatformManagement.getApplicationDocumentsDownloadsFolder());
        String folderPath = UserPropertyManagement.getUserProperty(DOWNLOAD_FOLDER_KEY);
        boolean updatePath = false;

        if (null != folderPath)
        {
            File tmpFile = new File(folderPath);
            if (tmpFile.exists())
            {
                upgradeDownloadsFolder = tmpFile;
            }
            else
            {
                updatePath = true;
            }
        }
        else
        {
            updatePath = true;
        }

        if (updatePath)
        {
            UserPropertyManagement.setUserProperty(DOWNLOAD_FOLDER_KEY,
                    upgradeDownloadsFolder.getAbsolutePath());
        }

        return new OSUpgradeHandler(webClient, deviceInstance, upgradeDownloadsFolder,
                MainFrame.getMainFrame());
    }

    /** indicates that user wanted to install the OS upgrade */
    private boolean installSelected;

    private String selectedFolderPath;

    /**
     * Create an OSUpgradeHandler.
     * 
     * @param webClient
     * @param upgradeableSoftware
     * @param initDir
     * @param parentFrame
     */
    private OSUpgradeHandler(TIDesktopSoftware webClient, TISoftware upgradeableSoftware, File initDir,
            JFrame parentFrame)
    {
        super(webClient, upgradeableSoftware, initDir, parentFrame,
                UserPropertyManagement.getWebUpgradePropertiesHandler());
    } // end of constructor()

    /**
     * Checks the current file to see if is the default one (in the temp directory) and if so call
     * deleteOnExit on it, otherwise, get the current entire path and save it;
     * 
     * @return The last selected OS File.
     */
    @Override
    public File getFile()
    {
        File file = super.getFile();

        if (null != file)
        {
            if (file.getParentFile().equals(
                    com.ti.et.utils.upgrade.util.PlatformManagement.getTmpDir()))
            {
                file.deleteOnExit();
            }
            else
            {
                selectedFolderPath = file.getParent();
            }
        }

        return file;
    }

    /**
     * This is a hook that is called when the download is complete. It will be after the
     * download has completed before the install. However since the download and install are in two
     * different classes, the install is being done in InstallOSAction.
     */
    public void downloadComplete()
    {
        installSelected = true;

        if (null != upgradeFile)
        {
            LOG.log(Level.INFO,
                    "Calling InstallOSAction.installOS( " + upgradeFile.getAbsolutePath()
                            + " )");
            InstallOSAction.installOS(upgradeFile.getAbsolutePath());
        }
        else
        {
            LOG.log(Level.SEVERE,
                    "Trying to call install OS but upgradeFile is NULL !!!");
        }

    } // end of downloadComplete()

    /**
     * We are extending the done to display a message that the device os download was successful.
     */
    @Override
    public void done()
    {
        super.done();

        if (!installSelected && null != upgradeFile && upgradeFile.exists())
        {
            String successTitle = ResourceManagement.getString("osupdate.succes.title");
            Object[] args =
                new Object[] {upgradeFile.getName(), upgradeFile.getParent()};
            String text = ResourceManagement.getFormattedString("osupdate.succes.text", args,
                    false);

            JOptionPane.showMessageDialog(parentFrame, text, successTitle, JOptionPane.PLAIN_MESSAGE);
        }

        if (null != selectedFolderPath)
        {
            UserPropertyManagement.setUserProperty(DOWNLOAD_FOLDER_KEY, selectedFolderPath);
            UserPropertyManagement.setUserProperty(
                    InstallOSAction.USER_PROPERTY_INSTALL_FOLDER, selectedFolderPath);
        }

        MainFrame.getMainFrameInstance().enableUpgradeMenuItems(true);
    } // end of done()

} // end of class OSUpgradeHandler
