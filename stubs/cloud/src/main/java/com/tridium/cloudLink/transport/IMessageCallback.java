// Stand-in for the cloud connector core (not here): receives the messages a connected transport
// got on a route.
package com.tridium.cloudLink.transport;

public interface IMessageCallback
{
  void onMessage(IMessage message);
}
