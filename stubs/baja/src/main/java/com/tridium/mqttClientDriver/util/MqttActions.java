// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.util;

/** What the MQTT client is doing, for the authenticator. */
public enum MqttActions
{
  NONE,
  PUBLISH,
  SUBSCRIBE,
  UNSUBSCRIBE,
  SUBSCRIBEALL,
  UNSUBSCRIBEALL
}
