package com.ti.eps.pxconnect.app;

/**
 * 
 * The IPXStatus holds information for the current status of the PX connection
 * 
 * Defines the PX status interface.
 * 
 */
public interface IPXStatus {

    /**
     * Error Messages
     */
    public static final String BAD_SEND_DESTINATION = "Error.BadSendDestination"; // Media
                                                                                  // transfer
    public static final String SEND_FOLDER_NOT_SUPPORTED = "InternalError.CantSendFolder"; // Media
                                                                                           // transfer
    public static final String MUST_COPY_TO_FOLDER = "InternalError.MustCopyToFolder"; // Media
                                                                                       // transfer
    public static final String OPERATION_CANCELLED = "Error.OperationCancelled";
    /**
     * These values are message keys, not display text. setError receives them but also raw
     * exception messages, so a string read back from getError need not be one of these.
     * PXConnectApp sets this key without contacting the device once the device is marked non
     * responsive.
     */
    public static final String DEVICE_NOT_CONNECTED = "Error.DeviceNotConnected";
    public static final String MAKE_DIRECTORY_FAILED = "Error.MakeDirectoryFailed";
    public static final String DEVICE_FILE_NOT_FOUND = "Error.DeviceFileNotFound";
    public static final String DEVICE_FOLDER_NOT_FOUND = "Error.DeviceFolderNotFound";
    public static final String DELETE_FILE_FAILED = "Error.DeleteFileFailed";
    public static final String DEVICE_BAD_FILE_TYPE = "Error.DeviceBadFileType";
    public static final String FILEOS_RULE_VIOLATED_TYPE = "Error.FileOSRuleViolatedType"; // Grammar1
    public static final String DEVICE_HIERARCHY_RULE = "Error.DeviceHierarchyRule"; // Grammar2
    public static final String DEVICE_FILE_IN_TOP_FOLDER = "Error.DeviceFileInTopFolder";
    public static final String REMOVE_DIRECTORY_FAILED = "Error.RemoveDirectoryFailed";
    public static final String RENAME_FAILED = "Error.RenameFailed"; // Rename
    public static final String RENAME_BAD_CHARS = "Error.RenameBadChars"; // Rename
    public static final String RENAME_PATH_TOO_LONG = "Error.RenamePathTooLong"; // Rename
    public static final String RENAME_ALREADY_EXISTS = "Error.RenameAlreadyExists"; // Rename
    public static final String RENAME_FAILED_ON_HOST = "Error.RenameFailedOnHost"; // Rename
    public static final String RENAME_MSG_DEVICE_DISK_FULL = "Error.Rename.DeviceDiskFull"; // Rename
    public static final String RENAME_INVALID_FILE = "Error.RenameInvalidFile"; // Rename
    public static final String INSTALL_OS_MSG_CANT_DOWNGRADE = "Error.CantDowngrade"; // InstallOS
    /**
     * Install failures get one key per cause, so a busy device, a full disk, a low battery and a
     * device that is not ready can be told apart.
     */
    public static final String INSTALL_OS_MSG_BAD_FILE = "Error.DeviceInstallOS.BadFile";
    public static final String INSTALL_OS_MSG_BUSY = "Error.DeviceInstallOS.Busy";
    public static final String INSTALL_OS_MSG_DISK_FULL = "Error.DeviceInstallOS.DiskFull";
    public static final String INSTALL_OS_MSG_BATTERY_LOW = "Error.DeviceInstallOS.BatteryLow";
    public static final String INSTALL_OS_MSG_DEVICENOTREADY = "Error.DeviceInstallOS.DeviceNotReady";
    /**
     * The restore keys mirror the install keys under "Error.DeviceRestore.", with no bad file
     * entry.
     */
    public static final String RESTORE_MSG_BUSY = "Error.DeviceRestore.Busy";
    public static final String RESTORE_MSG_DISK_FULL = "Error.DeviceRestore.DiskFull";
    public static final String RESTORE_MSG_BATTERY_LOW = "Error.DeviceRestore.BatteryLow";
    public static final String RESTORE_MSG_DEVICENOTREADY = "Error.DeviceRestore.DeviceNotReady";

    /**
     * Unlike the others, this key does not start with "Error.", so matching on that prefix misses
     * it. PXConnectApp also sets it when the connected device's code differs from the one
     * remembered for it.
     */
    public static final String FILE_XFER_INVALID_FILE_TYPE = "SendFile.UnsupportedFilesSkipped.Message"; // FX
    public static final String FILE_XFER_MSG_HOST_DISK_FULL = "Error.DeviceFileXfer.HostDiskFull";
    public static final String FILE_XFER_MSG_DEVICE_DISK_FULL = "Error.DeviceFileXfer.DeviceDiskFull"; // FX
    public static final String FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed"; // FX
    public static final String FILE_XFER_MSG_INVALID_FILENAME = "Error.DeviceFileXfer.InvalidFilename";
    public static final String FILE_XFER_MSG_PERMISSION_DENIED = "Error.DeviceFileXfer.PermissionDenied";
    public static final String FILE_XFER_MSG_BAD_PATH = "Error.DeviceFileXfer.BadPath"; // FX
    public static final String FILE_XFER_MSG_SEND_BAD_PATH = "Error.DeviceFileXfer.Send.BadPath"; // FX
    public static final String FILE_XFER_MSG_SEND_DEST_MISSING = "Error.DeviceFileXfer.Send.DestMissing"; // FX
    public static final String FILE_XFER_MSG_GET_BAD_PATH = "Error.DeviceFileXfer.Get.BadPath"; // FX
    public static final String FILE_XFER_MSG_COPY_BAD_PATH = "Error.DeviceFileXfer.Copy.BadPath"; // FX
    public static final String FILE_XFER_MSG_COPY_DEST_MISSING = "Error.DeviceFileXfer.Copy.DestMissing"; // FX
    public static final String FILE_XFER_MSG_PATH_TOO_LONG = "Error.DeviceFileXfer.PathTooLong"; // FX
    public static final String FILE_XFER_MSG_TO_HOST_FAILURE = "Error.DeviceFileXfer.ToHostFailure"; // FX
    public static final String FILE_XFER_MSG_INTRAHOST_FAILURE = "Error.IntraHostXferFailure"; // FX
    /**
     * PXConnectApp sets this when the device reports a zero width, height or bits per pixel for
     * its screen image.
     */
    public static final String SCREEN_CAPTURE_FAILURE = "Error.ScreenCaptureFailure"; // screen(Image)
                                                                                      // capture
                                                                                      // failed
    public static final String GENERIC_COMM_FAILURE = "Error.GenericCommFailure";
    public static final String HOST_FILE_INACCESSABLE = "Error.CantAccessHostFolder";

    public static final String FILE_CONVERSION_FAILED = "Error.FileConversionFailed";

    /**
     * getError keeps only the last error, so a transfer that both skipped files and failed a
     * conversion needs this one combined key.
     */
    public static final String FILE_XFER_INVALID_FILE_TYPE_AND_FILE_CONVERSION_FAILED = "Error.UnsupportedFilesSkippedAndFileConversionFailed";

    /**
     * Is an operation in progress
     * 
     * @return true if an operation in progress, false otherwise;
     */
    boolean inProgress();

    /**
     * Percentage completed of an operation currently processing
     * indication of progress from an updateStatus listener.
     * 
     * @return a value between 0 and 100 indicating the percentage completed
     *         
     */
    int progressPercentage();

    /**
     * Was an error condition encountered
     * 
     * @return true if an error, false otherwise
     */
    boolean errorOccured();

    /**
     * retrieves the last error as an error key string
     * 
     * @return a meaningful error string for error processing
     */
    String getError();
}
