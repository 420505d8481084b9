// Stand-in for the cloud connector core (not here): the folder of the connection's transports.
package com.tridium.cloudLink.transport;

import java.util.Arrays;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BTransportsFolder
  extends BComponent
{
  public List<BAbstractTransport> getTransports() { return Arrays.asList(getChildren(BAbstractTransport.class)); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransportsFolder.class);
}
