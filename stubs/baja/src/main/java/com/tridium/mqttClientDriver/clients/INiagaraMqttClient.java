// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.clients;

import java.util.concurrent.Future;

/** An MQTT client the driver's device connects with. */
public interface INiagaraMqttClient
{
  void connect() throws Exception;
  void disconnect() throws Exception;
  Future<String> publish(String topic, int qos, String message, boolean retained) throws Exception;
  void subscribe(String topic, int qos) throws Exception;
  void subscribe(String[] topics, int[] qosList) throws Exception;
  void unsubscribe(String topic) throws Exception;
  void unsubscribe(String[] topics) throws Exception;
  boolean isConnected();
}
