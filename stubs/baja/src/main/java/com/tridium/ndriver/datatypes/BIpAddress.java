// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.ndriver.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A host and port; host "local" is this machine. */
public final class BIpAddress
  extends BSimple
{
  public BIpAddress(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public String getHost() { return host; }
  public int getPort() { return port; }

  @Override
  public boolean equals(Object o) { return o instanceof BIpAddress && ((BIpAddress)o).host.equals(host) && ((BIpAddress)o).port == port; }

  @Override
  public int hashCode() { return host.hashCode() * 31 + port; }

  @Override
  public String toString(Context cx) { return host + ':' + port; }

  private final String host;
  private final int port;

  public static final BIpAddress DEFAULT = new BIpAddress("local", 0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpAddress.class);
}
