// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Whether a camera's video may be streamed over Fox. */
public final class BFoxVideoStreamEnum
  extends BFrozenEnum
{
  private BFoxVideoStreamEnum(int ordinal) { super(ordinal); }

  public static final BFoxVideoStreamEnum yes = new BFoxVideoStreamEnum(0);
  public static final BFoxVideoStreamEnum no = new BFoxVideoStreamEnum(1);
  public static final BFoxVideoStreamEnum DEFAULT = yes;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxVideoStreamEnum.class);
}
