// Stand-in for the cloud connector core (not here): the transport of Fox connections to remote
// stations through the cloud proxy; it names the authenticator whose system id the stations see.
package com.tridium.cloudLink.transport;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BNiagaraRemoteTransport
  extends BAbstractTransport
{
  public static final Property authenticatorId = newProperty(0, "", null);
  public String getAuthenticatorId() { return getString(authenticatorId); }
  public void setAuthenticatorId(String v) { setString(authenticatorId, v, null); }

  @Override
  public String getTransportType() { return "NiagaraRemote"; }

  @Override
  protected void send(MessageWrapper<? extends IMessage> wrapper)
  {
    wrapper.getFuture().completeExceptionally(new IOException("remote station transport carries no messages"));
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraRemoteTransport.class);
}
