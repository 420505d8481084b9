package com.tridium.clUtils.schedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Helper that can be defined for drivers and other classes that can export schedules. If a class needs
 * schedule export (see BScheduleExport) functionality, then implement this class
 */
@NiagaraType
public abstract class BScheduleHelper
  extends BObject
  implements IScheduleHelper
{
  @Generated
  public static final Type TYPE = Sys.loadType(BScheduleHelper.class);

  private static Map<String, IScheduleHelper> helperMap;

  @Override
  @Generated
  public Type getType() { return TYPE; }

  /**
   * Each implementation is responsible for self-registering by adding their class to this map an instance of the
   * IScheduleHelper that handles their schedule export needs.
   */
  protected abstract void registerSelf();

  /**
   * Add a helper to the helperMap. This should be called from subclasses
   *
   * @param className name of the helper
   * @param helper    helper class
   */
  protected static synchronized void registerHelper(String className, IScheduleHelper helper)
  {
    if (helperMap == null)
    {
      helperMap = new ConcurrentHashMap<>();
    }

    helperMap.put(className, helper);
  }

  /**
   * Iterate the list of registered helpers and call those instances self-registration method.
   */
  protected static synchronized void registerHelpers()
  {
    TypeInfo[] helperInfos = Sys.getRegistry().getConcreteTypes(TYPE.getTypeInfo());
    helperMap = new ConcurrentHashMap<>();

    for (TypeInfo helperInfo : helperInfos)
    {
      try
      {
        BScheduleHelper helper = helperInfo.getInstance().as(BScheduleHelper.class);
        helper.registerSelf();
      }
      catch (Exception cannotRegister)
      {
        log.log(Level.INFO,
                "Cannot register schedule helper: " + helperInfo,
                log.isLoggable(Level.FINE) ? cannotRegister : null);
      }
    }
  }

  /**
   * This is a generic way to create a schedule export from any object that has been configured to support a schedule
   * export
   *
   * @param fromImport Class that the schedule export will be derived
   * @return An instantiated schedule object, if available, or null if the class was not found
   */
  public static BScheduleExport makeScheduleExport(BObject fromImport)
  {
    synchronized (BScheduleHelper.class)
    {
      if (helperMap == null)
      {
        registerHelpers();
      }
    }

    String exportType = fromImport.getType().getTypeInfo().getTypeClassName();
    if (helperMap.containsKey(exportType))
    {
      return helperMap.get(exportType).makeScheduleExport(fromImport);
    }
    else
    {
      log.info(() -> String.format("Schedule type %s is not supported", exportType));
      return null;
    }
  }

  protected static final Logger log = Logger.getLogger("cloudLink.channel.schedule");
}
