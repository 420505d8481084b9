// Stand-in for the host framework (the host is not shipped with this code base): the sessions the
// station has open.
package com.tridium.session;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionManager
{
  private SessionManager() {}

  public static void addSession(Object session) { SESSIONS.add(session); }

  public static void removeSession(Object session) { SESSIONS.remove(session); }

  public static boolean isOpen(Object session) { return SESSIONS.contains(session); }

  private static final Set<Object> SESSIONS = ConcurrentHashMap.newKeySet();
}
