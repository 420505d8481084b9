package com.norderio.entsec.photoID.video;

import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;

/**
 * The decoder of a PhotoID camera. The camera streams no video (an empty stream); what a viewer
 * shows is the camera's portrait of the last badge holder.
 */
public class PhotoIDVideoDecoder implements IVideoDecoder
{
  public PhotoIDVideoDecoder(BPhotoIDCamera camera)
  {
    this.camera = camera;
  }

  public BPhotoIDCamera getCamera()
  {
    return camera;
  }

  private final BPhotoIDCamera camera;
}
