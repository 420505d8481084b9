// Stand-in for the cloud connector core (not here): told when a connected transport connects and
// disconnects.
package com.tridium.cloudLink.transport;

public interface IConnectionCallback
{
  void onConnect();

  void onDisconnect();
}
