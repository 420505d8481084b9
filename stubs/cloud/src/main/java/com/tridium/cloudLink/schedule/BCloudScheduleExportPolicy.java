// Stand-in for the cloud connector core (not here): a policy that only sends a station schedule to the cloud; it keeps
// the version of the schedule last exchanged.
package com.tridium.cloudLink.schedule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudScheduleExportPolicy
  extends BCloudSchedulePolicy
{
  public static final Property subordinateVersion = newProperty(1, BAbsTime.NULL, null);
  public BAbsTime getSubordinateVersion() { return (BAbsTime)get(subordinateVersion); }
  public void setSubordinateVersion(BAbsTime v) { set(subordinateVersion, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudScheduleExportPolicy.class);
}
