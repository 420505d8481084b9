package com.tridium.clUtils.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.history.BHistoryImport;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extended by drivers whose history imports carry a reference id of their own. Each implementation
 * registers, for its history import classes, a function that reads that id.
 */
@NiagaraType
public abstract class BHistoryImportHelper
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BHistoryImportHelper.class);

  @Override
  public Type getType() { return TYPE; }

  /**
   * The reference id of a history import, if a helper for its class knows one.
   */
  public static Optional<String> lookupReferenceId(BHistoryImport historyImport)
  {
    Function<BHistoryImport, Optional<String>> helper;
    synchronized (BHistoryImportHelper.class)
    {
      if (helperMap == null)
      {
        registerHelpers();
      }

      helper = helperMap.get(historyImport.getClass().getName());
    }
    return helper == null ? Optional.empty() : helper.apply(historyImport);
  }

  /**
   * Register the reference id function for a history import class.
   *
   * @param className BHistoryImport implementation class name
   * @param helper    Function that reads the reference id
   */
  protected static synchronized void registerHelper(String className, Function<BHistoryImport, Optional<String>> helper)
  {
    if (helperMap == null)
    {
      helperMap = new HashMap<>();
    }
    helperMap.put(className, helper);
  }

  protected static synchronized void registerHelpers()
  {
    TypeInfo[] helperInfos = Sys.getRegistry().getConcreteTypes(TYPE.getTypeInfo());
    helperMap = new HashMap<>();

    for (TypeInfo helperInfo : helperInfos)
    {
      try
      {
        BHistoryImportHelper helper = helperInfo.getInstance().as(BHistoryImportHelper.class);
        helper.registerSelf();
      }
      catch (Exception cannotRegister)
      {
        log.log(Level.INFO,
                "Cannot register history import helper: " + helperInfo,
                log.isLoggable(Level.FINE) ? cannotRegister : null);
      }
    }
  }

  /**
   * Each implementation registers a function for the history import classes it handles.
   */
  protected abstract void registerSelf();

  protected static final Logger log = Logger.getLogger("cloudLink.historyImportHelper");

  private static Map<String, Function<BHistoryImport, Optional<String>>> helperMap;
}
