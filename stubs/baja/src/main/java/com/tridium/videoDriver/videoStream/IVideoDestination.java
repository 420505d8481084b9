// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.videoStream;

/** Where a camera sends the video it streams. */
public interface IVideoDestination
{
  void receiveVideoStream(VideoStream stream);
}
