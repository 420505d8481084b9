// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.orionTools;

import java.util.Map;
import java.util.WeakHashMap;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.BNiagaraStation;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

/** Reaching components of remote stations. */
public final class RemoteUtil
{
  private RemoteUtil() {}

  /** The Fox session to the station, one per station. */
  public static synchronized BFoxSession getFoxSession(BNiagaraStation station)
  {
    return SESSIONS.computeIfAbsent(station, s -> new BFoxSession(s.getStationName()));
  }

  /** The component at the ord in the remote station, or null when the session is not connected. */
  public static BComponent getRemoteComponent(BFoxSession session, String ord)
  {
    if (!session.isConnected()) return null;
    throw new UnsupportedOperationException("no remote station in this host: " + new SlotPath(ord));
  }

  private static final Map<BNiagaraStation, BFoxSession> SESSIONS = new WeakHashMap<>();
}
