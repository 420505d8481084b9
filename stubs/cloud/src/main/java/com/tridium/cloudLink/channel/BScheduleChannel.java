// Stand-in for the cloud connector core (not here): the schedule channel of the cloud connection.
package com.tridium.cloudLink.channel;

import com.tridium.cloudLink.schedule.BCloudSchedulePolicyContainer;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BScheduleChannel
  extends BAbstractClientChannel
{
  public static final Property policies = newProperty(0, new BCloudSchedulePolicyContainer(), null);
  public BCloudSchedulePolicyContainer getPolicies() { return (BCloudSchedulePolicyContainer)get(policies); }
  public void setPolicies(BCloudSchedulePolicyContainer v) { set(policies, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleChannel.class);
}
