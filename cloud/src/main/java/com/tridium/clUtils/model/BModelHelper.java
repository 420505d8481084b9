package com.tridium.clUtils.model;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.io.ValueDocEncoder;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Abstract class for objects that provide model helper services.
 */
@NiagaraType()
public abstract class BModelHelper
  extends BObject
  implements IModelHelper
{
  @Generated
  public static final Type TYPE = Sys.loadType(BModelHelper.class);

  @Override
  @Generated
  public Type getType() { return TYPE; }

  /**
   * Each implementation is responsible for self-registering by adding their class
   * to this map an instance of the IModelHelper that handles their encoding
   * needs.
   */
  protected abstract void registerSelf();

  // /////////////////////////////////////////////////////////
  // Static
  // /////////////////////////////////////////////////////////

  /**
   * Iterates over the list of registered helpers and if there is a helper for the
   * object type then the apply() method is called on that helper.
   *
   * @param obj
   *          Object to be transformed
   */
  public static void applyHelper(Object obj)
  {
    if (helperMap == null)
    {
      registerHelpers();
    }

    if (helperMap.containsKey(obj.getClass().getName()))
    {
      IModelHelper helper = helperMap.get(obj.getClass().getName());
      helper.apply(obj);
    }
  }

  /**
   * Add helper tags to ValueDocEncoder
   *
   * @param encoder
   *          ValueDocEncoder
   * @param com
   *          Component being encoded
   */
  public static void addHelperTags(ValueDocEncoder encoder, BComponent com)
  {
    if (helperMap == null)
    {
      registerHelpers();
    }
    if (helperMap.containsKey(com.getClass().getName()))
    {
      IModelHelper helper = helperMap.get(com.getClass().getName());
      helper.encodeTags(encoder, com);
    }
  }

  /**
   * Add helper relations to ValueDocEncoder
   *
   * @param encoder
   *          ValueDocEncoder
   * @param com
   *          Component being encoded
   */
  public static void addHelperRelations(ValueDocEncoder encoder, BComponent com)
  {
    if (helperMap == null)
    {
      registerHelpers();
    }
    if (helperMap.containsKey(com.getClass().getName()))
    {
      IModelHelper helper = helperMap.get(com.getClass().getName());
      helper.encodeRelations(encoder, com);
    }
  }

  /**
   * Add helper links to ValueDocEncoder
   *
   * @param encoder
   *          ValueDocEncoder
   * @param com
   *          Component being encoded
   */
  public static void addHelperLinks(ValueDocEncoder encoder, BComponent com)
  {
    if (helperMap == null)
    {
      registerHelpers();
    }
    if (helperMap.containsKey(com.getClass().getName()))
    {
      IModelHelper helper = helperMap.get(com.getClass().getName());
      helper.encodeLinks(encoder, com);
    }
  }

  /**
   * Register a helper implementations to the map.
   *
   * @param className
   *          class name for the model helper
   * @param helper
   *          Helper implementation
   */
  protected static synchronized void registerHelper(String className, IModelHelper helper)
  {
    if (pendingMap != null)
    {
      pendingMap.put(className, helper);
      return;
    }

    if (helperMap == null)
    {
      helperMap = new HashMap<>();
    }

    helperMap.put(className, helper);
  }

  /**
   * For every helper instance, call that instance's self-registration method.
   *
   */
  protected static synchronized void registerHelpers()
  {
    TypeInfo[] helperInfos = Sys.getRegistry().getConcreteTypes(TYPE.getTypeInfo());
    pendingMap = new HashMap<>();

    for (TypeInfo helperInfo : helperInfos)
    {
      try
      {
        BModelHelper helper = helperInfo.getInstance().as(BModelHelper.class);
        helper.registerSelf();
      }
      catch (Exception cannotRegister)
      {
        log.log(Level.INFO,
                "Cannot register model helper: " + helperInfo,
                log.isLoggable(Level.FINE) ? cannotRegister : null);
      }
    }
    helperMap = pendingMap;
    pendingMap = null;
  }

  protected static final Logger log = Logger.getLogger("cloudLink.channel.model");

  private static volatile Map<String, IModelHelper> helperMap;
  private static Map<String, IModelHelper> pendingMap;
  public static final String PROPERTY_NAME = "p";
  public static final String LINK_TYPE_KEY = "linkType";
}
