// Stand-in for the cloud connector core (not here): a queue of the commands channel that runs
// each request as it comes, in this station; a lower priority number is served first.
package com.tridium.cloudLink.queue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BInMemoryCommandQueue
  extends BComponent
{
  public static final Property priority = newProperty(0, 10, null);
  public int getPriority() { return getInt(priority); }
  public void setPriority(int v) { setInt(priority, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInMemoryCommandQueue.class);
}
