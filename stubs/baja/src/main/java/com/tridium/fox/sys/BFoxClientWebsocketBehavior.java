// Stand-in for the host framework (the host is not shipped with this code base): whether a Fox
// client connection goes over a web socket.
package com.tridium.fox.sys;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFoxClientWebsocketBehavior
  extends BFrozenEnum
{
  public static final BFoxClientWebsocketBehavior neverUseWebsocket = new BFoxClientWebsocketBehavior(0);
  public static final BFoxClientWebsocketBehavior useWebsocketOnly = new BFoxClientWebsocketBehavior(1);
  public static final BFoxClientWebsocketBehavior DEFAULT = neverUseWebsocket;

  private BFoxClientWebsocketBehavior(int ordinal) { super(ordinal); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxClientWebsocketBehavior.class);
}
