// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.authenticator;

import com.tridium.mqttClientDriver.proxyExt.subscribers.MqttSubscriberMap;

/** What every authenticator gives its client. */
public interface IBasicMqttOptions
{
  MqttSubscriberMap getSubscriberMap();
}
