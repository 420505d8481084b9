/*
 * Holds paired string constants: each hyphenated value is an output map key, and each _PROP value
 * is the device property read to fill that key.
 */
package com.tridium.clUtilsEbi;

public final class EbiDeviceConstants
{
  private EbiDeviceConstants()
  {
  }
  
  /**
   * Under this key the device helper stores the backupServer component's hostName, not the
   * component.
   */
  public static final String BACKUP_SERVER = "backup-server";
  public static final String BACKUP_SERVER_PROP = "backupServer";
  public static final String DESCRIPTION = "description";
  public static final String DESCRIPTION_PROP = "description";
  public static final String FRIENDLY_NAME = "friendly-name";
  public static final String FRIENDLY_NAME_PROP = "friendlyName";
  public static final String HOST_NAME = "host-name";
  public static final String HOST_NAME_PROP = "hostName";
  /**
   * Has no _PROP partner; it keys the nested map of the other entries.
   */
  public static final String PROPERTIES = "properties";
  public static final String SUPPORTS_REDUNDANCY = "supports-redundancy";
  public static final String SUPPORTS_REDUNDANCY_PROP = "supportsRedundancy";
}
