package com.tridium.mqttClientDriver.clients.aws;

import com.tridium.mqttClientDriver.authenticator.IBasicMqttOptions;
import com.tridium.mqttClientDriver.clients.paho.MqttMessagePaho;
import com.tridium.mqttClientDriver.proxyExt.subscribers.BMqttClientAbstractSubscriberPoint;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT Subscription callback class
 */
public class MqttAwsSubsCallable implements Callable<String>
{
  /**
   * Subscription callback constructor
   *
   * @param options - user preferences for MQTT
   * @param topic   - topic which the message is arrived
   * @param message - MQTT message that should be saved on the subscriber point
   */
  public MqttAwsSubsCallable(IBasicMqttOptions options, String topic, MqttMessage message)
  {
    this.topic = topic;
    this.options = options;
    this.message = message;
  }

  @Override
  public String call() throws Exception
  {
    try
    {
      // A failure on any point ends the loop, so the remaining matching points keep their old
      // values.
      final Iterable<BMqttClientAbstractSubscriberPoint> mqttSubscribers = options.getSubscriberMap().findAllSubscribedPoints(topic);
      for (BMqttClientAbstractSubscriberPoint subscriberPoint : mqttSubscribers)
      {
        // Each matching point gets its own wrapper around the same arrived message.
        subscriberPoint.saveValueToPoint(new MqttMessagePaho(message));
      }

      return topic;
    }
    catch (Exception e)
    {
      // Failures are logged, not rethrown, so the future completes normally.
      LOGGER.log(Level.WARNING,
                 LOGGER.isLoggable(Level.FINE) ? e : null,
                 () -> String.format("Could not update the subscribed point for topic:%s", topic));
    }
    // Null instead of the topic is the only sign to the caller that the points were not all
    // updated.
    return null;
  }

  private final String topic;
  private final IBasicMqttOptions options;
  private final MqttMessage message;
  protected final static Logger LOGGER = Logger.getLogger("abstractMqttDriver.mqttClient");
}
