package com.tridium.cloudLink.forge.transport;

import com.tridium.cloudLink.transport.IAmqpLinkResolver;

/**
 * RabbitMq uses specific paths based on whether the link is an exchange or a queue
 */
public class ForgeRabbitMqLinkResolver implements IAmqpLinkResolver
{
  private final String receiverLink;
  private final String senderLink;

  public ForgeRabbitMqLinkResolver(String senderLink, String receiverLink)
  {
    this.receiverLink = receiverLink;
    this.senderLink = senderLink;
  }

  @Override
  public String getSenderLink()
  {
    // The sender is addressed as an exchange; for example, "telemetry" becomes
    // "/exchanges/telemetry".
    return String.format("/exchanges/%s", senderLink);
  }

  @Override
  public String getReceiverLink()
  {
    // The receiver is addressed as a queue, as in "/queues/<name>".
    return String.format("/queues/%s", receiverLink);
  }
}
