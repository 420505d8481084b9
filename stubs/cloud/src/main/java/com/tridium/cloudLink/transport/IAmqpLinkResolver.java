// Stand-in for the cloud connector core (not here): the AMQP link names a broker expects.
package com.tridium.cloudLink.transport;

public interface IAmqpLinkResolver
{
  String getSenderLink();

  String getReceiverLink();
}
