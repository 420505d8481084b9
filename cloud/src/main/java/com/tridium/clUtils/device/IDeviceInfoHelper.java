package com.tridium.clUtils.device;

import java.util.Map;

import javax.baja.driver.BDevice;

/**
 * A helper that extracts the nameplate information of devices of one type.
 */
public interface IDeviceInfoHelper
{
  Map<String, Object> getDeviceData(BDevice device);
}
