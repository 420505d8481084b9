// Stand-in for the cloud connector core (not here): what a transport got back for a message.
package com.tridium.cloudLink.transport;

public interface IMessageResponse
{
  byte[] getPayload();
}
