// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.videoStream;

import java.io.InputStream;

/** The bytes of a video played with the given parameters. */
public class VideoStream
{
  public VideoStream(BPlaybackParams params, InputStream in)
  {
    this.params = params;
    this.in = in;
  }

  public BPlaybackParams getPlaybackParams() { return params; }
  public InputStream getInputStream() { return in; }

  private final BPlaybackParams params;
  private final InputStream in;
}
