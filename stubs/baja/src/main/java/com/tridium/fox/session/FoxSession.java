// Stand-in for the host framework (the host is not shipped with this code base): the session of
// an open Fox client connection and the hello the remote station sent.
package com.tridium.fox.session;

import com.tridium.fox.message.FoxMessage;

public class FoxSession
{
  public FoxSession(FoxMessage remoteHello) { this.remoteHello = remoteHello; }

  public FoxMessage getRemoteHello() { return remoteHello; }

  private final FoxMessage remoteHello;
}
