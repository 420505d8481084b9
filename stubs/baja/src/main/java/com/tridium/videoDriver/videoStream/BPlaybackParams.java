// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.videoStream;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** What a viewer asks to play: live (start time NULL) or from a time. */
public class BPlaybackParams
  extends BStruct
{
  public static final Property startTime = newProperty(0, BAbsTime.NULL, null);

  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }
  public void setStartTime(BAbsTime v) { set(startTime, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlaybackParams.class);
}
