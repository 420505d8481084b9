// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.ui.playback;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** The recorded-video playback view of a camera. */
public class BVideoPlayback
  extends BWidget
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVideoPlayback.class);
}
