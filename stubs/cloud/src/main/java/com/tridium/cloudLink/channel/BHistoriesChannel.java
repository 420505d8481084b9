// Stand-in for the cloud connector core (not here): the histories channel of the cloud connection.
package com.tridium.cloudLink.channel;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHistoriesChannel
  extends BAbstractClientChannel
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoriesChannel.class);
}
