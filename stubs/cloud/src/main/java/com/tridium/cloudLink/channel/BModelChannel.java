// Stand-in for the cloud connector core (not here): the model channel of the cloud connection.
package com.tridium.cloudLink.channel;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BModelChannel
  extends BAbstractClientChannel
{
  public static final Property policies = newProperty(0, new BComponent(), null);
  public BComponent getPolicies() { return (BComponent)get(policies); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModelChannel.class);
}
