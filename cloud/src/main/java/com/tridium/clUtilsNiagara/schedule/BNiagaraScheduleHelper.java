/*
 * Registers one helper instance under the class name of every concrete BNiagaraScheduleImportExt
 * type found in the registry. It offers no schedule export of its own.
 */
package com.tridium.clUtilsNiagara.schedule;

import com.tridium.clUtils.schedule.BScheduleHelper;
import com.tridium.nd.schedule.BNiagaraScheduleImportExt;

import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BNiagaraScheduleHelper extends BScheduleHelper
{
  @Override
  protected void registerSelf()
  {
    // register for every concrete NiagaraScheduleImportExt type
    TypeInfo[] typeInfos = Sys.getRegistry().getConcreteTypes(BNiagaraScheduleImportExt.TYPE.getTypeInfo());
    for (TypeInfo typeInfo : typeInfos)
    {
      // Each type is keyed by its class name and mapped to this same instance.
      registerHelper(typeInfo.getTypeClassName(), this);
    }
  }

  /**
   * This helper creates no schedule export.
   */
  public BScheduleExport makeScheduleExport(Object ... args)
  {
    // Callers get null for every set of arguments.
    return null;
  }

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraScheduleHelper.class);
  //endregion
}
