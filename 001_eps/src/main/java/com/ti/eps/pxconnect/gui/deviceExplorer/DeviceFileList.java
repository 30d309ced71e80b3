package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Device files put on the clipboard or dragged. Host files travel as a plain java file list
 * instead.
 * <p>
 * The flavor is a serialized-object flavor, so the clipboard and drag and drop hand over a
 * serialized copy even inside this program. A copy is written as the files' full paths and read
 * back as files of the connected device.
 */
public class DeviceFileList extends ArrayList<IPXFile> {

    /** The flavor that the views check the clipboard for. */
    public static final DataFlavor deviceFileListFlavor =
        new DataFlavor(DeviceFileList.class, "DeviceFileList");

    private Object writeReplace() {
        String[] paths = new String[size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = get(i).getFullPath();
        }
        return new SerializedPaths(paths);
    }

    /**
     * The serialized form: full paths on the connected device.
     */
    private static class SerializedPaths implements Serializable {
        private final String[] mPaths;

        SerializedPaths(String[] paths) {
            mPaths = paths;
        }

        private Object readResolve() {
            IPXDevice device = PXConnectApp.getInstance().connectedDevice();
            DeviceFileList files = new DeviceFileList();
            for (int i = 0; i < mPaths.length; i++) {
                files.add(device.getFile(mPaths[i]));
            }
            return files;
        }
    }
}
