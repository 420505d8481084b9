// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nvideo.camera;

import com.tridium.nvideo.datatypes.BVideoCameraInfo;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;

import javax.baja.driver.BDevice;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A camera of a video network: what it supports, how it streams, its ping and presets. A
 * subclass says which request types drive pan/tilt, zoom, focus, iris and presets (null: none).
 */
public abstract class BVideoCamera
  extends BDevice
{
  public static final Property ptzSupport = newProperty(0, new BVideoCameraInfo(), null);
  public static final Property videoPreferences = newProperty(0, new BVideoSourcePreferences(), null);
  public static final Action ping = newAction(0, null);
  public static final Action moveToPreset = newAction(0, null);
  public static final Action storePreset = newAction(0, null);

  public BVideoCameraInfo getPtzSupport() { return (BVideoCameraInfo)get(ptzSupport); }
  public BVideoSourcePreferences getVideoPreferences() { return (BVideoSourcePreferences)get(videoPreferences); }

  public void ping() { invoke(ping, null, null); }

  public abstract void doPing() throws Exception;
  public abstract BAbsTime getCameraTime();
  public abstract IVideoDecoder makeVideoDecoder(BPlaybackParams playbackParams);
  public abstract void streamToDestination(BPlaybackParams playbackParams, IVideoDestination destination);
  public abstract void initPlaybackParams(BPlaybackParams playbackParams, IVideoSession session);
  public abstract Type getNetworkType();
  public abstract void videoCameraStarted() throws Exception;

  protected abstract Type getPanTiltReqType();
  protected abstract Type getZoomReqType();
  protected abstract Type getFocusCtrlReqType();
  protected abstract Type getIrisCtrlReqType();
  protected abstract Type getMoveToPresetReqType();
  protected abstract Type getStorePresetReqType();

  public Action getMoveToPresetAction() { return moveToPreset; }
  public Action getStorePresetAction() { return storePreset; }

  /** Whether the camera offers a recorded-video playback view. */
  protected boolean addPlaybackView() { return true; }

  public void doMoveToPreset() {}
  public void doStorePreset() {}

  @Override
  public void started() throws Exception
  {
    videoCameraStarted();
  }

  public static final Type TYPE = Sys.loadType(BVideoCamera.class);
}
