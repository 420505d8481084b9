package com.tridium.clUtils.device;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BIAgent;
import javax.baja.driver.BDevice;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDeviceInfoHelper.
 *
 * Extended by classes wishing to provide device information to populate on the wire message in a different way.
 *
 */
@NiagaraType(
  agent = @AgentOn (
    types = { "driver:Device" }
  )
)

public abstract class BDeviceInfoHelper
  extends BObject
  implements IDeviceInfoHelper, BIAgent
{
  @Generated
  public static final Type TYPE = Sys.loadType(BDeviceInfoHelper.class);

  @Override
  @Generated
  public Type getType() { return TYPE; }

  /**
   * Get a map of nameplate information tags from the device.
   *
   * @param device A BDevice object to extract data from.
   * @return HashMap of nameplate information.
   */
  public static Map<String, Object> getData(BDevice device)
  {
    IDeviceInfoHelper helper;
    synchronized (BDeviceInfoHelper.class)
    {
      if (helperMap == null)
      {
        registerHelpers();
      }

      if (!helperMap.containsKey(device.getClass().getName())) { return getDefaultDeviceData(device); }

      helper = helperMap.get(device.getClass().getName());
    }
    return helper.getDeviceData(device);
  }

  /**
   * Register a device info helper implementations to the map.
   *
   * @param className   BDevice implementation class name
   * @param helper      Helper implementation
   */
  protected static void registerHelper(String className, IDeviceInfoHelper helper)
  {
    synchronized (BDeviceInfoHelper.class)
    {
      helperMap.put(className, helper);
    }
  }

  private static void registerHelpers()
  {
    try {
      TypeInfo[] helperInfos = Sys.getRegistry().getConcreteTypes(TYPE.getTypeInfo());
      helperMap = new HashMap<>();

      for (TypeInfo helperInfo : helperInfos)
      {
        try
        {
          BDeviceInfoHelper helper = helperInfo.getInstance().as(BDeviceInfoHelper.class);
          helper.registerSelf();
        }
        catch (Exception e)
        {
          log.log(Level.INFO,
                  "Cannot add a device info helper implementation",
                  log.isLoggable(Level.FINE) ? e : null);
        }
      }
    }
    catch (Exception e)
    {
      log.log(Level.INFO,
              "Cannot add a device info helper implementation",
              log.isLoggable(Level.FINE) ? e : null);
    }
  }

  /**
   * Method used to obtain all the possible nameplate information
   * from the device.
   *
   * @param device A BDevice object to extract data from.
   * @return HashMap of nameplate information.
   */
  static private Map<String, Object> getDefaultDeviceData(BDevice device)
  {
    Map<String, Object> valueMap = new HashMap<>();
    if (device.getName() != null)
    {
      valueMap.put("name", SlotPath.unescape(device.getName()));
    } else {
      valueMap.put("name", device.getType().getTypeName());
    }

    valueMap.put("type", device.getType().getTypeInfo().toString());

    valueMap.put("version", 1);

    return valueMap;
  }

  /**
   * This method is used onto BDevice objects that implement
   * specific helpers to extract nameplate information.
   *
   * @param device BDevice to extract data from
   * @return HashMap of nameplate information
   */
  @Override
  public Map<String, Object> getDeviceData(BDevice device)
  {
    return getDefaultDeviceData(device);
  }

  /**
   * Each implementation is responsible for self-registering by adding their class to this map an instance of the IDeviceInfoHelper that handles their device data needs.
   */
  protected abstract void registerSelf();

  protected static final Logger log = Logger.getLogger("cloudLink.channel.nameplateInfo");

  private static Map<String, IDeviceInfoHelper> helperMap;
}
