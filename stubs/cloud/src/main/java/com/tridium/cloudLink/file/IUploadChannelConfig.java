// Stand-in for the cloud connector core (not here): a channel config that uploads files.
package com.tridium.cloudLink.file;

public interface IUploadChannelConfig
{
  /** Name of the connection info that holds the upload host, device id and token. */
  String getConnectionInfoName();

  boolean getUploadToCloud();

  boolean getSaveToFile();
}
