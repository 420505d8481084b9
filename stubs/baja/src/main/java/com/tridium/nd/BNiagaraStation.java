// Stand-in for the host framework (the host is not shipped with this code base): a remote
// station in the Niagara network, reached over its Fox client connection. The host calls
// initHello before it connects, initNewServerStation when a station it does not know connects
// to it, and clientOpened once the client connection is open.
package com.tridium.nd;

import com.tridium.fox.message.FoxMessage;
import com.tridium.fox.sys.BFoxClientConnection;

import java.util.logging.Logger;

import javax.baja.driver.BDevice;
import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraStation
  extends BDevice
{
  public static final Property address = newProperty(0, BOrd.NULL, null);
  public static final Property clientConnection = newProperty(0, new BFoxClientConnection(), null);
  public static final Property faultCause = newProperty(0, "", null);

  public BOrd getAddress() { return (BOrd)get(address); }
  public void setAddress(BOrd v) { set(address, v, null); }
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }
  public String getFaultCause() { return getString(faultCause); }

  /** The remote station's name: the name of this component. */
  public String getStationName() { return getName(); }

  /** Fill the hello this station sends when it connects. */
  public void initHello(FoxMessage hello)
    throws Exception
  {
    hello.add("station.name", Sys.getStation() == null ? "" : Sys.getStation().getStationName());
  }

  /** The station to add for a remote station that connected to this one; null adds none. */
  protected BNiagaraStation initNewServerStation(FoxMessage remoteHello)
  {
    return this;
  }

  /** The client connection opened. */
  public void clientOpened()
  {
  }

  /** Record a configuration fault. */
  public void configFail(String cause)
  {
    setString(faultCause, cause, null);
    log.warning(cause);
  }

  private static final Logger log = Logger.getLogger("niagaraDriver");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);
}
