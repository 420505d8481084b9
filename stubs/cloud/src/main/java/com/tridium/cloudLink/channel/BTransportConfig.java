// Stand-in for the cloud connector core (not here): which transport and authenticator a channel
// uses, and the largest message it may send.
package com.tridium.cloudLink.channel;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BTransportConfig
  extends BComponent
{
  public BTransportConfig()
  {
  }

  public BTransportConfig(String transportType, String authenticatorId, int maxMessageSize)
  {
    setTransportType(transportType);
    setAuthenticatorId(authenticatorId);
    setMaxMessageSize(maxMessageSize);
  }

  public static final Property transportType = newProperty(0, "HTTP", null);
  public String getTransportType() { return getString(transportType); }
  public void setTransportType(String v) { setString(transportType, v, null); }

  public static final Property authenticatorId = newProperty(0, "", null);
  public String getAuthenticatorId() { return getString(authenticatorId); }
  public void setAuthenticatorId(String v) { setString(authenticatorId, v, null); }

  public static final Property maxMessageSize = newProperty(0, 262144, null);
  public int getMaxMessageSize() { return getInt(maxMessageSize); }
  public void setMaxMessageSize(int v) { setInt(maxMessageSize, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransportConfig.class);
}
