package com.tridium.cloudLink.forge.channel;

/**
 * A channel config of the Forge platform: it names the system the station is registered as.
 */
public interface IForgeChannelConfig
{
  /**
   * The system's id at Forge.
   */
  String getSystemGuid();

  /**
   * The kind of system, as Forge names it.
   */
  String getSystemType();
}
