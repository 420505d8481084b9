// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.videoStream;

/** A viewer's video session with a camera. */
public interface IVideoSession
{
}
