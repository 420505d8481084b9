// Stand-in for the cloud connector core (not here): a schedule policy that writes the cloud's
// schedule into the station.
package com.tridium.cloudLink.schedule;

import com.tridium.cloudLink.util.BCompletableFutureWrapper;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BInterface;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public interface BIFromCloudSchedulePolicy
  extends BInterface
{
  Type TYPE = Sys.loadType(BIFromCloudSchedulePolicy.class);

  BCompletableFutureWrapper receiveFromCloud(BString icsString);
}
