// Stand-in for the cloud connector core (not here): a policy that only writes the cloud's schedule into a station schedule; it keeps
// the version of the schedule last exchanged.
package com.tridium.cloudLink.schedule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudScheduleImportPolicy
  extends BCloudSchedulePolicy
{
  public static final Property supervisorVersion = newProperty(1, BAbsTime.NULL, null);
  public BAbsTime getSupervisorVersion() { return (BAbsTime)get(supervisorVersion); }
  public void setSupervisorVersion(BAbsTime v) { set(supervisorVersion, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudScheduleImportPolicy.class);
}
