package com.tridium.mqttClientDriver.clients.aws;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT Publishing task for the AWS IoT Core account
 */
public class MqttAwsPubCallable implements Callable<String>
{
  /**
   * Publish task constructor
   *
   * @param mqttClient  - mqtt client that provides MQTT actions
   * @param mqttMessage - MQTT message to be published
   * @param topic       - MQTT topic to which the message should be published
   */
  public MqttAwsPubCallable(MqttAsyncClient mqttClient, MqttMessage mqttMessage, String topic)
  {
    this.mqttClient = mqttClient;
    this.topic = topic;
    this.mqttMessage = mqttMessage;
  }

  @Override
  public String call() throws Exception
  {
    try
    {
      // When the client is null or disconnected nothing is sent, yet the topic is still returned,
      // so the future's value alone does not show that the message went out.
      if (mqttClient != null && mqttClient.isConnected())
      {
        mqttClient.publish(topic, mqttMessage);
      }
      return topic;
    }
    catch (Exception e)
    {
      // The stack trace is attached only when FINE is loggable; rethrowing makes the future
      // complete exceptionally.
      LOGGER.log(Level.WARNING,
                 LOGGER.isLoggable(Level.FINE) ? e : null,
                 () -> String.format("Published messages are getting lost for topic: %s.", topic));
      throw e;
    }
  }

  private final MqttAsyncClient mqttClient;
  private final String topic;
  private final MqttMessage mqttMessage;
  private final static Logger LOGGER = Logger.getLogger("abstractMqttDriver.mqttClient");
}
