// Stand-in for the cloud connector core (not here): how an AMQP connection authenticates.
package com.tridium.cloudLink.transport;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public final class BAmqpAuthenticationType
  extends BFrozenEnum
{
  public static final BAmqpAuthenticationType sas = new BAmqpAuthenticationType(0);
  public static final BAmqpAuthenticationType certificate = new BAmqpAuthenticationType(1);
  public static final BAmqpAuthenticationType DEFAULT = sas;

  private BAmqpAuthenticationType(int ordinal) { super(ordinal); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAmqpAuthenticationType.class);
}
