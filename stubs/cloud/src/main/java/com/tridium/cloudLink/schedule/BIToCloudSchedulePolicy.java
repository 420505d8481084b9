// Stand-in for the cloud connector core (not here): a schedule policy that sends its schedule to
// the cloud.
package com.tridium.cloudLink.schedule;

import com.tridium.cloudLink.util.BCompletableFutureWrapper;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public interface BIToCloudSchedulePolicy
  extends BInterface
{
  Type TYPE = Sys.loadType(BIToCloudSchedulePolicy.class);

  BCompletableFutureWrapper sendToCloud(BBoolean force);
}
