package com.ti.eps.navnet;

/**
 * A Java representation of the TI_NN_NodeInfo structure
 * Retrieved by using {@link com.ti.eps.navnet.NavNet#getNodeInfo getNodeInfo}() call.
 */
public class NodeInfo
{
  /** The storage available on the node. */
  long storageAvailable;

  /** The total storage of the node. */
  long storage;

  /** The total ram available on the node. */
  long ramAvailable;

  /** The total ram of the node. */
  long ram;

  /** The screen rectangle */
  Rectangle screen;

  /** The battery level. */
  int battery;

  /** Charging state */
  int charging;

  /** The processor speed in Mhz. */
  int clockSpeed;

  /** TI_NN_RUNLEVEL_BOOT or TI_NN_RUNLEVEL_NORMAL */
  int runLevel;

  /** The node's serial number. */
  String serialNumber;

  /** The node's electronic ID. */
  String electronicId;

  /** The node's version. */
  Version version;

  /** The node's Boot 1 version. */
  Version boot1Version;

  /** The node's Boot 2 version. */
  Version boot2Version;

  /** The node's hardware version. */
  long hardwareVersion;

  /** The node's name. */
  String name;

  /** The file extensions supported on the node. */
  String fileExtensions;

  /** The OS extensions supported on the node. */
  String osExtensions;

  /** The code identifying the node's type. */
  short deviceCode;

  /** A method named like the class; it does nothing. */
  public void NodeInfo()
  {

  }

  /**
   * @return the battery level.
   */
  public int getBattery()
  {
    // NavNet's TI_NN_BATTERY_UNKNOWN, TI_NN_POWERED, TI_NN_BATTERY_LOW and TI_NN_BATTERY_OK
    // constants name the values -1, 0, 1 and 0x7f.
    return battery;
  }

  /**
   * Sets the battery level. Callers should be aware that this will only set the
   * battery value locally, and does not affect the state of the battery on the remote device.
   */
  public void setBattery(int battery)
  {
    // The fields are package-private, so code in this package can change them without going
    // through these setters.
    this.battery = battery;
  }

  /**
   * @return the Boot 1 version.
   */
  public Version getBoot1Version()
  {
    return boot1Version;
  }

  /**
   * Sets the Boot 1 version. Callers should be aware that this will only set the boot1Version
   * locally, and does not affect the state of the Boot 1 version on the remote device.
   */
  public void setBoot1Version(Version boot1Version)
  {
    this.boot1Version = boot1Version;
  }

  /**
   * @return the Boot 2 version.
   */
  public Version getBoot2Version()
  {
    return boot2Version;
  }

  /**
   * Sets the Boot 2 version. Callers should be aware that this will only set the boot2Version
   * locally, and does not affect the state of the Boot 2 version on the remote device.
   */
  public void setBoot2Version(Version boot2Version)
  {
    this.boot2Version = boot2Version;
  }

  /**
   * @return whether the device is charging.
   */
  public int getCharging()
  {
    return charging;
  }

  /**
   * Sets the charging state. Callers should be aware that this will only set the charging value
   * locally, and does not affect the state of charging on the remote device.
   */
  public void setCharging(int charging)
  {
    this.charging = charging;
  }

  /**
   * @return the clock speed.
   */
  public int getClockSpeed()
  {
    return clockSpeed;
  }

  /**
   * Sets the clock speed. Callers should be aware that this will only set the clock speed value
   * locally, and does not affect the state of clock speed on the remote device.
   */
  public void setClockSpeed(int clockSpeed)
  {
    this.clockSpeed = clockSpeed;
  }

  /**
   * @return the hardware version.
   */
  public long getHardwareVersion()
  {
    return hardwareVersion;
  }

  /**
   * Sets the hardware version. Callers should be aware that this will only set the hardwareVersion
   * locally, and does not affect the state of hardwareVersion on the remote device.
   */
  public void setHardwareVersion(long hardwareVersion)
  {
    this.hardwareVersion = hardwareVersion;
  }

  /**
   * @return the RAM.
   */
  public long getRam()
  {
    return ram;
  }

  /**
   * Sets the RAM. Callers should be aware that this will only set the RAM value locally, and does
   * not affect the state of RAM on the remote device.
   */
  public void setRam(long ram)
  {
    this.ram = ram;
  }

  /**
   * @return the ramAvailable.
   */
  public long getRamAvailable()
  {
    return ramAvailable;
  }

  /**
   * Sets the ramAvailable. Callers should be aware that this will only set the ramAvailable value
   * locally, and does not affect the state of ramAvailable on the remote device.
   */
  public void setRamAvailable(long ramAvailable)
  {
    // This is not checked against ram; nothing here keeps ramAvailable at or below the total.
    this.ramAvailable = ramAvailable;
  }

  /**
   * @return the runLevel.
   */
  public int getRunLevel()
  {
    return runLevel;
  }

  /**
   * Sets the runLevel. Callers should be aware that this will only set the runLevel value locally,
   * and does not affect the state of runLevel on the remote device.
   */
  public void setRunLevel(int runLevel)
  {
    // Any int is accepted; nothing limits it to TI_NN_RUNLEVEL_BOOT (1) or TI_NN_RUNLEVEL_NORMAL
    // (2).
    this.runLevel = runLevel;
  }

  /**
   * @return the screen.
   */
  public Rectangle getScreen()
  {
    return screen;
  }

  /**
   * Sets the screen. Callers should be aware that this will only set the screen value locally, and
   * does not affect the state of the screen on the remote device.
   */
  public void setScreen(Rectangle screen)
  {
    // Stores the given reference, not a copy, so the caller and this object share one Rectangle.
    this.screen = screen;
  }

  /**
   * @return the serialNumber.
   */
  public String getSerialNumber()
  {
    return serialNumber;
  }

  /**
   * Sets the serialNumber. Callers should be aware that this will only set the serialNumber value
   * locally, and does not affect the state of the serialNumber on the remote device.
   */
  public void setSerialNumber(String serialNumber)
  {
    // No length limit is applied here, including NavNet.TI_NN_MAX_SERIALNUMBER_SIZE (33).
    this.serialNumber = serialNumber;
  }

  /**
   * @return the storage.
   */
  public long getStorage()
  {
    return storage;
  }

  /**
   * Sets the storage. Callers should be aware that this will only set the storage value locally, and
   * does not affect the state of storage on the remote device.
   */
  public void setStorage(long storage)
  {
    this.storage = storage;
  }

  /**
   * @return the storageAvailable.
   */
  public long getStorageAvailable()
  {
    return storageAvailable;
  }

  /**
   * Sets the storageAvailable. Callers should be aware that this will only set the storageAvailable
   * value locally, and does not affect the state of storageAvailable on the remote device.
   */
  public void setStorageAvailable(long storageAvailable)
  {
    // This is not checked against storage; nothing here keeps storageAvailable at or below the
    // total.
    this.storageAvailable = storageAvailable;
  }

  /**
   * @return the name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the name. Callers should be aware that this will only set the name value locally, and does
   * not affect the state of the name on the remote device.
   */
  public void setName(String name)
  {
    // No length limit is applied here, including NavNet.TI_NN_MAX_NAME_SIZE (64).
    this.name = name;
  }

  /**
   * @return the version.
   */
  public Version getVersion()
  {
    return version;
  }

  /**
   * Sets the version. Callers should be aware that this will only set the version locally, and does
   * not affect the state of the version on the remote device.
   */
  public void setVersion(Version version)
  {
    // Stores the given reference, not a copy, just as the Boot 1 and Boot 2 setters do.
    this.version = version;
  }

  /**
   * @return the electronicId.
   */
  public String getElectronicId()
  {
    return electronicId;
  }

  /**
   * Sets the electronicId. Callers should be aware that this will only set the electronicId value
   * locally, and does not affect the state of the electronicId on the remote device.
   */
  public void setElectronicId(String electronicId)
  {
    this.electronicId = electronicId;
  }

  /**
   * @return the fileExtensions.
   */
  public String getFileExtensions()
  {
    return fileExtensions;
  }

  /**
   * Sets the fileExtensions. Callers should be aware that this will only set the fileExtensions
   * value locally, and does not affect the state of the fileExtensions on the remote device.
   */
  public void setFileExtensions(String fileExtensions)
  {
    // No length limit is applied here, including NavNet.TI_NN_MAX_EXTENSIONS_SIZE (64); the same
    // holds for osExtensions.
    this.fileExtensions = fileExtensions;
  }

  /**
   * @return the osExtensions.
   */
  public String getOsExtensions()
  {
    return osExtensions;
  }

  /**
   * Sets the osExtensions. Callers should be aware that this will only set the osExtensions value
   * locally, and does not affect the state of the osExtensions on the remote device.
   */
  public void setOsExtensions(String osExtensions)
  {
    this.osExtensions = osExtensions;
  }

  /**
   * @return the deviceCode.
   */
  public short getDeviceCode()
  {
    return deviceCode;
  }

  /**
   * Sets the deviceCode. Callers should be aware that this will only set the deviceCode value
   * locally, and does not affect the state of the deviceCode on the remote device.
   */
  public void setDeviceCode(short deviceCode)
  {
    // The value is stored as a short, so an int code passed in must be cast, which keeps only its
    // low 16 bits.
    this.deviceCode = deviceCode;
  }
};
