/*
 * Picks an AMQP link resolver from the configuration: a provider type of RabbitMq, in any case,
 * gets path-prefixed links; any other type falls back to IoT Hub.
 */
package com.tridium.cloudLink.forge.transport;

import com.tridium.cloudLink.transport.AmqpLinkResolverFactory;
import com.tridium.cloudLink.transport.BAmqpConfiguration;
import com.tridium.cloudLink.transport.IAmqpLinkResolver;

public class ForgeAmqpLinkResolverFactory extends AmqpLinkResolverFactory
{
  private static final String RABBIT_MQ = "RabbitMq";
  
  /**
   * Create a new AmqpLinkResolver
   */
  public static IAmqpLinkResolver createResolver(BAmqpConfiguration amqpConfiguration)
  {
    // Calling equalsIgnoreCase on the constant means a null provider type picks IoT Hub instead of
    // throwing.
    if (RABBIT_MQ.equalsIgnoreCase(amqpConfiguration.getProviderType()))
    {
      return new ForgeRabbitMqLinkResolver(amqpConfiguration.getSenderLink(), amqpConfiguration.getReceiverLink());
    }

    return new ForgeIoTHubLinkResolver(amqpConfiguration.getSenderLink(), amqpConfiguration.getReceiverLink());
  }
}
