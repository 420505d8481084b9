// Stand-in for the cloud connector core (not here): the session of one cloud request.
package com.tridium.cloudLink.security;

import com.tridium.session.SessionManager;

public class CloudSession
{
  public void invalidate()
  {
    SessionManager.removeSession(this);
  }
}
