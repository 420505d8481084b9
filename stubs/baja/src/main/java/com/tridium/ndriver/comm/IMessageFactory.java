// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.ndriver.comm;

/** Makes a driver's messages from the bytes its comm stack receives. */
public interface IMessageFactory
{
}
