// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.fox.sys;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Fox session to a remote station, kept open while some interest is engaged. This stand-in
 * host reaches no remote station: a session never connects.
 */
public class BFoxSession
  extends BComponent
{
  public BFoxSession() { this(""); }
  public BFoxSession(String stationName) { this.stationName = stationName; }

  public String getStationName() { return stationName; }
  public boolean isConnected() { return connected; }

  /** Asks for the session to be open for the interest, trying once. */
  public void engageNoRetry(String interest) { interests.add(interest); }

  public void disengage(String interest) { interests.remove(interest); }

  public boolean isEngaged() { return !interests.isEmpty(); }

  public void disconnect() { connected = false; }

  private final String stationName;
  private final Set<String> interests = ConcurrentHashMap.newKeySet();
  private volatile boolean connected;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);
}
