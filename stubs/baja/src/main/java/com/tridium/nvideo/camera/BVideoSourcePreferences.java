// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nvideo.camera;

import com.tridium.videoDriver.enums.BFoxVideoStreamEnum;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How a camera's video is preferably streamed. */
public class BVideoSourcePreferences
  extends BStruct
{
  public static final Property preferredVideoStreamFox = newProperty(0, BFoxVideoStreamEnum.yes, null);

  public BFoxVideoStreamEnum getPreferredVideoStreamFox() { return (BFoxVideoStreamEnum)get(preferredVideoStreamFox); }
  public void setPreferredVideoStreamFox(BFoxVideoStreamEnum v) { set(preferredVideoStreamFox, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVideoSourcePreferences.class);
}
