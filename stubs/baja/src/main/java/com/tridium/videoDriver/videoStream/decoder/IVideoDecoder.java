// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.videoStream.decoder;

/** Turns a camera's stream into pictures for a viewer (made by the camera's makeVideoDecoder). */
public interface IVideoDecoder
{
}
