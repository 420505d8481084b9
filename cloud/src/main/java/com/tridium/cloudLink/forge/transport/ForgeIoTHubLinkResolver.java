/*
 * Holds the sender and receiver link names and returns them unchanged, with no path prefix.
 */
package com.tridium.cloudLink.forge.transport;

import com.tridium.cloudLink.transport.IAmqpLinkResolver;

public class ForgeIoTHubLinkResolver implements IAmqpLinkResolver
{
  private final String receiverLink;
  private final String senderLink;

  /**
   * Sender comes before receiver here, the reverse of the field order.
   */
  public ForgeIoTHubLinkResolver(String senderLink, String receiverLink)
  {
    this.receiverLink = receiverLink;
    this.senderLink = senderLink;
  }

  @Override
  public String getSenderLink()
  {
    return senderLink;
  }

  @Override
  public String getReceiverLink()
  {
    return receiverLink;
  }
}
