// Stand-in for the cloud connector core (not here): base of the platforms' AMQP link resolver
// factories.
package com.tridium.cloudLink.transport;

public abstract class AmqpLinkResolverFactory
{
}
