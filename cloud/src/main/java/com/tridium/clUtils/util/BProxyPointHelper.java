package com.tridium.clUtils.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extended by drivers whose proxy extensions carry a reference id of their own. Each implementation
 * registers, for its proxy extension classes, a function that reads that id.
 */
@NiagaraType
public abstract class BProxyPointHelper
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BProxyPointHelper.class);

  @Override
  public Type getType() { return TYPE; }

  /**
   * The reference id of a proxy extension, if a helper for its class knows one.
   */
  public static Optional<String> lookupReferenceId(BProxyExt proxyExt)
  {
    Function<BProxyExt, Optional<String>> helper;
    synchronized (BProxyPointHelper.class)
    {
      if (helperMap == null)
      {
        registerHelpers();
      }

      helper = helperMap.get(proxyExt.getClass().getName());
    }
    return helper == null ? Optional.empty() : helper.apply(proxyExt);
  }

  /**
   * Register the reference id function for a proxy extension class.
   *
   * @param className BProxyExt implementation class name
   * @param helper    Function that reads the reference id
   */
  protected static synchronized void registerHelper(String className, Function<BProxyExt, Optional<String>> helper)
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
        BProxyPointHelper helper = helperInfo.getInstance().as(BProxyPointHelper.class);
        helper.registerSelf();
      }
      catch (Exception cannotRegister)
      {
        log.log(Level.INFO,
                "Cannot register proxy point helper: " + helperInfo,
                log.isLoggable(Level.FINE) ? cannotRegister : null);
      }
    }
  }

  /**
   * Each implementation registers a function for the proxy extension classes it handles.
   */
  protected abstract void registerSelf();

  protected static final Logger log = Logger.getLogger("cloudLink.proxyExtHelper");

  private static Map<String, Function<BProxyExt, Optional<String>>> helperMap;
}
