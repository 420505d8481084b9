// Stand-in for the cloud connector core (not here): a message handed to a transport.
package com.tridium.cloudLink.transport;

public interface IMessage
{
}
