// Stand-in for the cloud connector core (not here): sends the nameplate information of devices.
package com.tridium.cloudLink.msg;

public interface IDeviceInfoHandler
  extends ISendModelHandler
{
  static String getOperationId() { return "deviceInfo"; }
}
