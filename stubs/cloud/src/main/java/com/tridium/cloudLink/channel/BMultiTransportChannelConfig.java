// Stand-in for the cloud connector core (not here): a channel config whose operations may use
// other transports; an operation with a transport config child of its own name uses that one.
package com.tridium.cloudLink.channel;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BMultiTransportChannelConfig
  extends BChannelConfig
{
  @Override
  protected BTransportConfig getTransportConfig(String operationId)
  {
    BValue own = operationId == null ? null : get(operationId);
    return own instanceof BTransportConfig ? (BTransportConfig)own : getTransportInformation();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMultiTransportChannelConfig.class);
}
