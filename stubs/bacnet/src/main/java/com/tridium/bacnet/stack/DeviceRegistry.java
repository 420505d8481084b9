// A stand-in for the host's BACnet module: the addresses of the remote devices the network has learned
// (the stand-in network learns none).
package com.tridium.bacnet.stack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public final class DeviceRegistry
{
  private DeviceRegistry() { }

  /** The address of the device, or null while it is not known. */
  public static BBacnetAddress getDeviceAddress(BBacnetObjectIdentifier deviceId) { return ADDRESSES.get(deviceId); }

  private static final Map<BBacnetObjectIdentifier, BBacnetAddress> ADDRESSES = new ConcurrentHashMap<>();
}
