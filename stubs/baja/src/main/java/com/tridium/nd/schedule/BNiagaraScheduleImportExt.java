// Stand-in for the host framework (the host is not shipped with this code base): imports a
// schedule from a remote Niagara station.
package com.tridium.nd.schedule;

import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraScheduleImportExt
  extends BScheduleImportExt
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraScheduleImportExt.class);
}
