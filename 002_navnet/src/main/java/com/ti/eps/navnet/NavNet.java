package com.ti.eps.navnet;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * All of the static code and member data needed for NavNet's Java interface. This class is the
 * "singleton" for TI NavNet.
 */
public class NavNet
{
  //
  // Static code that will load the library
  //
  static
  {
    // Every loading failure below is caught and only printed, so class initialisation still
    // succeeds and a native method throws UnsatisfiedLinkError on its first call instead. Java
    // always supports UTF-8, so the UnsupportedEncodingException catch is there only because
    // URLDecoder.decode declares it.
    try
    {
      //
      // Initialize some variables.
      //
      String path = null;
      // Stays null unless the class comes from a local .dll or .jar file; null selects the
      // System.loadLibrary fallback.
      String file = null;

      //
      // Get the location of the running class file. If a security exception occurs it is
      // caught below and the loading of the library is aborted.
      //
      URL codeSourceURL = NavNet.class.getProtectionDomain().getCodeSource().getLocation();
      // getPath keeps URL escapes and, on Windows, a leading slash, as in
      // "/D:/My%20Tools/navnet.jar"; both are removed below. The length check before charAt(2)
      // keeps paths shorter than three characters from throwing.
      path = codeSourceURL.getPath();
      // Only the "file" protocol yields a usable local path; for any other protocol file stays
      // null.
      String protocol = codeSourceURL.getProtocol();

      //
      // On Windows platforms the URL path starts with a "/" followed by the drive letter
      // and colon, like "/D:/...". Only the leading "/" is stripped off.
      //
      if (path.startsWith("/") && (path.length() >= 3) && (path.charAt(2) == ':'))
      {
        //
        // We need a special case for a path with a drive letter in it like "/D:/...".
        // In this case all we want is "D:<path>", not "/D:<path>".
        //
        path = path.substring(1);
      }

      //
      // Decode possible encoded URL characters (ie. "%20") into their actual characters,
      // since an encoded path will not work with the native NavNet library. A plain "+" is
      // kept, not turned into a space.
      //
      String decodedPath = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");

      // We can use the URL in case it is a file, meaning the component has been started
      // locally
      if ("file".equals(protocol) && decodedPath.endsWith(".dll"))
      {
        // The code source is itself a .dll, so that path is loaded directly.
        file = decodedPath;
      }
      //
      // Otherwise, when running from a jar file, load the library of the same name next to it.
      //
      else if ("file".equals(protocol) && decodedPath.endsWith(".jar"))
      {
        // The library must sit beside the jar with the same base name: "D:/My Tools/navnet.jar"
        // becomes "D:/My Tools/navnet.dll". If that file is missing, the error is caught and
        // printed, and loadLibrary is not tried.
        file = decodedPath.replaceFirst("\\.jar$", ".dll");
      }

      //
      // Fallback behavior: let the system library loader find the library by name.
      //
      if (file == null)
      {
        // The name "navnet" is mapped to the platform file name, such as navnet.dll on Windows,
        // and searched for on java.library.path.
        System.loadLibrary("navnet");
      }
      else
      {
        // System.load needs an absolute file name, which is why a drive-letter path is used
        // without its leading slash.
        System.load(file);
      }
    }
    catch (UnsatisfiedLinkError e)
    {
      //
      // This exception should be logged including the underlying message.
      //
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      //
      // This exception should be logged including the underlying message.
      //
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      //
      // This exception should be logged including the underlying message.
      //
      e.printStackTrace();
    }
  };

  //
  // Static Methods.
  //
  public static native int init(String path);

  public static native int shutdown();

  //
  // Service Functions
  //
  public static native int startService(int kind, Context context, ServiceCallbackListener listener);

  public static native int stopService(int handle);

  //
  // Connection Handling
  //
  public static native int connect(NodeHandle node, int port, ConnectionHandle connection);

  public static native int disconnect(ConnectionHandle connection);

  public static native int getMaxDataLength();

  public static native int getMaxPktSize();

  public static native int write(ConnectionHandle connection, byte[] buffer, int length);

  public static native int read(ConnectionHandle connection, long timeoutMs, byte[] buffer,
      IntegerBox length);

  /**
   * The caller creates the handle and passes it in; JNI can store the native pointer through the
   * protected setCPtr.
   */
  public static native int getNodeHandle(ConnectionHandle connection, NodeHandle node);

  public static native int getRemoteServiceId(ConnectionHandle connection, IntegerBox port);

  public static native int getLocalNode(NodeHandle node);

  public static native int getLocalAddress();

  public static native int loadConnectors();

  //
  // Asynchronous Operations
  //
  public static native OpHandle createOperationHandle();

  public static native int destroyOperationHandle(OpHandle operation);

  public static native int cancelOperation(OpHandle operation);

  public static native int continueOperation(OpHandle operation);

  /**
   * Progress is on the scale of TI_NN_MAX_OPERATION_PROGRESS, where 10000 means 100 percent, so
   * 2500 is 25 percent.
   */
  public static native int getOperationProgress(OpHandle operation, IntegerBox progress);

  public static native int setOperationProgress(OpHandle operation, int progress);

  public static native int getOperationResult(OpHandle operation, IntegerBox result);

  public static native int setOperationResult(OpHandle operation, int result);

  public static native int setOperationContext(OpHandle operation, Context context);

  public static native int getOperationContext(OpHandle operation, Context context);

  //
  // Local Node Enumeration
  //
  public static native int nodeEnumInit(OpHandle operation);

  public static native int nodeEnumNext(OpHandle operation, NodeHandle node);

  public static native int nodeEnumDone(OpHandle operation);

  //
  // Local Node Management
  //
  public static native boolean isNodeResponsive(NodeHandle node);

  public static native int syncForce(NodeHandle node, OpHandle operation);

  //
  // Remote Node Synchronization
  //
  public static native int syncServiceStart(int port, String identifier, String folder,
      SyncCallbackListener listener);

  public static native int syncServiceStop(int handle);

  public static native int syncProcessQueue(ConnectionHandle connection, OpHandle operation);

  public static native int syncQueueEmpty(ConnectionHandle connection, OpHandle operation);

  public static native int putFile(ConnectionHandle connection, OpHandle operation, String source,
      String destination);

  public static native int getFile(ConnectionHandle connection, OpHandle operation, String source,
      String destination);

  public static native int mkDir(ConnectionHandle connection, OpHandle operation, String path);

  public static native int rmDir(ConnectionHandle connection, OpHandle operation, String path);

  public static native int deleteFile(ConnectionHandle connection, OpHandle operation, String path);

  public static native int rename(ConnectionHandle connection, OpHandle operation,
      String source, String destination);

  public static native int copyFile(ConnectionHandle connection, OpHandle operation,
      String source, String destination);

  public static native int dirEnumInit(ConnectionHandle connection, OpHandle operation, String path);

  public static native int dirEnumNext(OpHandle operation, byte[] name, int nameLength,
      FileAttributes attributes);

  public static native int dirEnumDone(OpHandle operation);

  public static native int getFileAttributes(ConnectionHandle connection,
      OpHandle operation, String path, FileAttributes attributes);

  //
  // Installation of Operating Systems to Remote Node
  //
  public static native int installOS(NodeHandle node, OpHandle operation, String osFile,
      IntegerBox progress);

  //
  // Remote Node Management
  //
  public static native int getNodeScreen(NodeHandle node, OpHandle operation, byte[] image,
      IntegerBox imageLength, Rectangle region);

  public static native int getNodeInfo(NodeHandle node, OpHandle operation, NodeInfo info);

  //
  // Interface with The External Interface Service (Message Management)
  //
  public static native int messageServiceStart();

  public static native int messageServiceStop();

  //
  // Login Service
  //
  public static native int getSessionHandle(NodeHandle node, IntegerBox port);

  public static native int setSessionHandle(NodeHandle node, int port);

  public static native int login(NodeHandle node, OpHandle operation, String username,
      String password, IntegerBox status, IntegerBox errorStatus);

  public static native int loginServiceStart(LoginCallbackListener listener);

  public static native int loginServiceStop();

  //
  // NodeInfo Service
  //
  public static native int nodeInfoServiceStart(NodeCallbackListener listener);

  public static native int nodeInfoServiceStop();

  //
  // Screen Service
  //
  public static native int screenServiceStart(ScreenCallbackListener listener);

  public static native int screenServiceStop();

  //
  // InstallOS Service
  //
  public static native int installOSServiceStart(InstallOSCallbackListener listener);

  public static native int installOSServiceStop();

  //
  // Node Notification
  //
  public static native int registerNotifyCallback(NodeNotificationListener listener);

  public static native int unregisterNotifyCallback();

  //
  // Unit Test Method
  //
  public static void main(String[] args)
  {
  }

  //
  // Constants
  //

  /** A NULL Service Port */
  public static final int TI_NN_SERVICE_NULL = 0x4001;

  /** Echo Service */
  public static final int TI_NN_SERVICE_ECHO = 0x4002;

  /** Address Request Service */
  public static final int TI_NN_SERVICE_ADDR = 0x4003;

  /** Tuning Service */
  public static final int TI_NN_SERVICE_TUNE = 0x4004;

  /** Get the Device's Information */
  public static final int TI_NN_DEVICE_INFO = 0x4020;

  /** Get a Device's Screen Capture (With RLE compression) */
  public static final int TI_NN_SCREEN_CAPTURE = 0x4021;

  /** Queue an Event (KEY_PRESS or KEY_RELEASED) */
  public static final int TI_NN_EVENT = 0x4022;

  /** Queue a Shutdown or reset Request */
  public static final int TI_NN_SHUTDOWN = 0x4023;

  /** Get a Device's Screen Capture (With RLE compression) - alternate method */
  public static final int TI_NN_SCREEN_CAPTURE_RLE = 0x4024;

  /** Activity Service */
  public static final int TI_NN_SERVICE_ACTIVITY = 0x4041;

  /** Session Service */
  public static final int TI_NN_SERVICE_TE_MLPDEV = 0x4042;

  /** Remote Procedure Call Service */
  public static final int TI_NN_SERVICE_TE_RPC = 0x4043;

  /** Login Service */
  public static final int TI_NN_SERVICE_LOGIN = 0x4050;

  /** Message service */
  public static final int TI_NN_SERVICE_MESSAGE = 0x4051;

  /** Hub connection managment */
  public static final int TI_NN_SERVICE_HUB_CONNECTION = 0x4054;

  /** Data Synchronization Service */
  public static final int TI_NN_SERVICE_SYNC = 0x4060;

  /** Install OS Service */
  public static final int TI_NN_SERVICE_INSTALLOS = 0x4080;

  /** Echo Service (Extended) */
  public static final int TI_NN_SERVICE_EXTECHO = 0x5000;

  /** Acoustic Modem Model number definitions */
  public static final int TI_NN_SAMPLE_MODEL_PACKED = 0x00;

  /** Battery states. No battery is inserted */
  public static final int TI_NN_BATTERY_UNKNOWN = -1;

  /** Battery states. Powered by a wall plug */
  public static final int TI_NN_POWERED = 0x00;

  /** Battery states. Battery level is low */
  public static final int TI_NN_BATTERY_LOW = 1;

  /** Battery states. Battery level is OK */
  public static final int TI_NN_BATTERY_OK = 0x7f;

  /** Maximum size of the serial number */
  public static final int TI_NN_MAX_SERIALNUMBER_SIZE = 33;

  /** Maximum size of the physical address (EID) */
  public static final int TI_NN_MAX_EID_SIZE = 53;

  /** Maximum size of the user name. */
  public static final int TI_NN_MAX_USERNAME_SIZE = 90;

  /** Maximum size of the password. */
  public static final int TI_NN_MAX_PASSWORD_SIZE = 90;

  /** Maximum size of the node name. */
  public static final int TI_NN_MAX_NAME_SIZE = 64;

  /** Maximum size of the extensions. */
  public static final int TI_NN_MAX_EXTENSIONS_SIZE = 64;

  /**
   * These are the values of NodeInfo.runLevel, as that field's comment names them.
   */
  public static final int TI_NN_RUNLEVEL_BOOT = 1;

  public static final int TI_NN_RUNLEVEL_NORMAL = 2;

  public static final int TI_NN_APPROXIMATED = 3;

  public static final int TI_NN_TI_83_PLUS = 0x73;

  public static final int TI_NN_TI_73 = 0x74;

  public static final int TI_NN_PHOENIX_CAS = 0x0E;

  public static final int TI_NN_PHOENIX_NON_CAS = 0x1E;

  /** Return codes. */
  public static final int TI_NN_SUCCESS = 1;

  /**
   * Success is 1, not 0, and TI_NN_ENUM_DONE is also positive, while the error codes below are all
   * negative, so success cannot be tested as zero.
   */
  public static final int TI_NN_ENUM_DONE = 2;

  public static final int TI_NN_ERR_STORAGE_FULL = -1;

  public static final int TI_NN_ERR_UNKNOWN = -2;

  public static final int TI_NN_ERR_VERSION = -3;

  public static final int TI_NN_ERR_NOT_SUBSCRIBED = -4;

  public static final int TI_NN_ERR_INVALID_SESSION = -5;

  /**
   * The codes are not contiguous: -6 to -207, -209 to -255 and -260 are not defined here.
   */
  public static final int TI_NN_ERR_DATA_CORRUPTED = -208;

  public static final int TI_NN_ERR_OUT_MEMORY = -256;

  public static final int TI_NN_ERR_INVALID_CONNECTION = -257;

  public static final int TI_NN_ERR_INCOMPLETE_TRANSACTION = -258;

  public static final int TI_NN_ERR_NODE_UNRESPONSIVE = -259;

  public static final int TI_NN_ERR_DATA_SIZE_EXCEEDED = -261;

  public static final int TI_NN_ERR_NOT_SUPPORTED = -262;

  public static final int TI_NN_ERR_INVALID_OPERATION = -263;

  public static final int TI_NN_ERR_FILE_NOT_FOUND = -264;

  public static final int TI_NN_ERR_ILLEGAL_ARGUMENT = -265;

  public static final int TI_NN_ERR_OPERATION_CANCELLED = -266;

  public static final int TI_NN_ERR_INVALID_STATE = -267;

  public static final int TI_NN_ERR_INVALID_NODE_HANDLE = -268;

  public static final int TI_NN_ERR_BUSY = -269;

  public static final int TI_NN_ERR_INVALID_FILE = -270;

  public static final int TI_NN_ERR_BATTERY = -271;

  public static final int TI_NN_ERR_LOGIN = -272;

  public static final int TI_NN_ERR_PROTOCOL = -273;

  /**
   * This differs from the positive TI_NN_ENUM_DONE (2); the two codes are not interchangeable.
   */
  public static final int TI_NN_ERR_ENUM_DONE = -274;

  public static final int TI_NN_ERR_DEST_FILE_NOT_FOUND = -275;

  public static final int TI_NN_ERR_DEST_INVALID_FILE = -276;

  public static final int TI_NN_ERR_FILE_NOT_ACCESSIBLE = -277;

  public static final int TI_NN_ERR_DEST_FILE_NOT_ACCESSIBLE = -278;

  public static final int TI_NN_ERR_PATH_EXISTS = -279;

  public static final int TI_NN_ERR_DIR_NOT_EMPTY = -280;

  /**
   * It lacks the ERR_ prefix but lies in the same negative error range.
   */
  public static final int TI_NN_INVALID_PORT = -281;

  public static final int TI_NN_ERR_PATH_NAME_TOO_LONG = -282;

  public static final int TI_NN_ERR_FOLDER_DEPTH = -283;

  public static final int TI_NN_ERR_FILE_TYPE = -284;

  public static final int TI_NN_ERR_ILLEGAL_CHAR_IN_NAME = -285;

  /**
   * Sync types count from 1 to 10 and are not bit flags: 0x3 is RENAME, not GET combined with PUT,
   * so compare them with ==.
   */
  public static final int TI_NN_SYNCTYPE_GET = 0x00000001;

  public static final int TI_NN_SYNCTYPE_PUT = 0x00000002;

  public static final int TI_NN_SYNCTYPE_RENAME = 0x00000003;

  public static final int TI_NN_SYNCTYPE_DELETE = 0x00000004;

  public static final int TI_NN_SYNCTYPE_COPY = 0x00000005;

  public static final int TI_NN_SYNCTYPE_MKDIR = 0x00000006;

  public static final int TI_NN_SYNCTYPE_RMDIR = 0x00000007;

  public static final int TI_NN_SYNCTYPE_DIR_ENUM = 0x00000008;

  public static final int TI_NN_SYNCTYPE_PROCESS_QUEUE = 0x00000009;

  public static final int TI_NN_SYNCTYPE_EMPTY_QUEUE = 0x0000000A;

  /** Minimal data chunk size */
  public final static int TI_NN_MIN_DATA_SIZE = 200;

  /** Maximum operation progress -- a constant for 100 percent done */
  public final static int TI_NN_MAX_OPERATION_PROGRESS = 10000;
};
