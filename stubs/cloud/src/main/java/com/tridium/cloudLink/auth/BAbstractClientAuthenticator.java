// Stand-in for the cloud connector core (not here): authenticates the station to the cloud and
// holds what registration gave it: the system id and named connection infos (upload host, device
// id, token, ...). On the stand-in these are set directly, as registration would.
package com.tridium.cloudLink.auth;

import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.util.IValueWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractClientAuthenticator
  extends BComponent
{
  public static final Property systemId = newProperty(0, "", null);
  public String getSystemId() { return getString(systemId); }
  public void setSystemId(String v) { setString(systemId, v, null); }

  public boolean isRegistered() { return !getSystemId().isEmpty(); }

  /** The connection info of the given name; empty when registration gave none. */
  public Map<String, IValueWrapper<?>> getConnectionInfo(String name)
  {
    Map<String, IValueWrapper<?>> info = connectionInfos.get(name);
    return info == null ? Collections.emptyMap() : new HashMap<>(info);
  }

  public void setConnectionInfo(String name, Map<String, IValueWrapper<?>> info)
  {
    connectionInfos.put(name, new HashMap<>(info));
  }

  /**
   * Add what a message handler needs to authenticate a message on the transport; a certificate
   * goes under "certAliasAndPassword".
   */
  public void addMessageHandlerProperties(BAbstractTransport transport, String operationId, Map<String, Object> props)
  {
  }

  private final Map<String, Map<String, IValueWrapper<?>>> connectionInfos = new HashMap<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractClientAuthenticator.class);
}
