// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.clients.paho;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/** A received MQTT message as the subscriber points read it. */
public class MqttMessagePaho
{
  public MqttMessagePaho(MqttMessage message) { this.message = message; }

  public byte[] getPayload() { return message.getPayload(); }
  public String getPayloadString() { return new String(message.getPayload(), StandardCharsets.UTF_8); }
  public int getQos() { return message.getQos(); }
  public boolean isRetained() { return message.isRetained(); }

  private final MqttMessage message;
}
