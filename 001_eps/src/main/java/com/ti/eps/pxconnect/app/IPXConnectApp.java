/*
 * Declares the application facade the GUI uses for device work: it holds the injected
 * connectivity, file-conversion and user-prompt services, lists and connects devices, and performs
 * file listing, renaming, folder creation, copying, OS installation, screen capture and
 * device-info queries. Most operations take a PXStatus for progress, and listeners are told of
 * status updates and of devices that stop responding.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.image.BufferedImage;

public interface IPXConnectApp {

    public void setConnectAPI(IConnectivityAPI api);
    public IConnectivityAPI getConnectAPI();

    /**
     * ApplicationMain sets this twice: first with no parent window, then with one parented to
     * MainFrame once that exists.
     */
    public void setUserInfoAndPrompt(IUserInfoAndPrompt userInfoAndPrompt);
    public IUserInfoAndPrompt getUserInfoAndPrompt();

    public PXDevice[] enumerateConnectedDevices();
    public void connect(PXDevice device);
    public PXDevice connectedDevice();
    public IPXDevice hostAsDevice();

    public IPXFile[] dirListing(final IPXFile directory, final PXStatus status);
    public void renameFile(final IPXFile file, String newName, final PXStatus status) ;
    public IPXFile mkUniqueChildDir(final IPXFile parent, final String name, final PXStatus status);
    public void copyFile(final IPXFile source, final IPXFile destination, final PXStatus status);

    public void installOS(String[] files, final PXStatus status);
    public void installOS(String file, final PXStatus status);

    public BufferedImage getScreenCaptureImage(final PXStatus status);
    /**
     * Fills the DeviceInfo the caller passes in rather than returning a new one.
     */
    public void getDeviceInfo(final DeviceInfo devInfo, final PXStatus status);
    public void checkDeviceStillResponsive();
    public void updateStatus();

    public void addUpdateStatusListener(UpdateStatusListener updateStatusListener);
    public void removeUpdateStatusListener(UpdateStatusListener updateStatusListener);
    public void addDeviceNonResponsiveListener(final DeviceNonResponsiveListener l);
    public void removeDeviceNonResponsiveListener(final DeviceNonResponsiveListener l);

    public void shutDown();

    public PXStatus getCurrentOperationStatus();
    public void setCurrentOperationStatus(PXStatus status);
    public boolean isSameDeviceTypeConnected();
    public void setFileConversionAPI(IFileConversionAPI fileConversionAPI);
    public IFileConversionAPI getFileConversionAPI();
    public void deviceUpdateChecked(PXDevice device);
    public boolean isDeviceUpdateChecked(PXDevice device);
}
