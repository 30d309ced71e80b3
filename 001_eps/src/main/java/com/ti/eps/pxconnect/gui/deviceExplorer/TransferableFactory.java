package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the files of a copy or a drag. Computer files become a java file list, so they can also
 * be dropped outside the program; device files become a DeviceFileList.
 */
public class TransferableFactory {

    private TransferableFactory() {
    }

    /**
     * The kind of the first file decides the flavor of the whole list.
     */
    public static Transferable createIPXFileListTransferable(List ipxFiles) {
        if (!ipxFiles.isEmpty() && ipxFiles.get(0) instanceof PXHostFile) {
            List<File> files = new ArrayList<File>(ipxFiles.size());
            for (int i = 0; i < ipxFiles.size(); i++) {
                files.add(new File(((IPXFile)ipxFiles.get(i)).getFullPath()));
            }
            return new FileListTransferable(DataFlavor.javaFileListFlavor, files);
        }
        DeviceFileList deviceFiles = new DeviceFileList();
        for (int i = 0; i < ipxFiles.size(); i++) {
            deviceFiles.add((IPXFile)ipxFiles.get(i));
        }
        return new FileListTransferable(DeviceFileList.deviceFileListFlavor, deviceFiles);
    }

    /**
     * Offers one list under one flavor.
     */
    private static class FileListTransferable implements Transferable {
        private final DataFlavor mFlavor;
        private final List mList;

        FileListTransferable(DataFlavor flavor, List list) {
            mFlavor = flavor;
            mList = list;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { mFlavor };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return mFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return mList;
        }
    }
}
