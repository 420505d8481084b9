// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;

/** Entry point to the running host: types, services, station. */
public final class Sys
{
  private Sys() {}

  /** Registers the class as a type: module from the registry's package map, name without the leading B. */
  public static Type loadType(Class<?> cls)
  {
    Type t = TYPES.get(cls);
    if (t != null) return t;
    synchronized (TYPES)
    {
      t = TYPES.get(cls);
      if (t == null)
      {
        String simple = cls.getSimpleName();
        String name = simple.length() > 1 && simple.charAt(0) == 'B' && Character.isUpperCase(simple.charAt(1))
          ? simple.substring(1) : simple;
        t = new Type(cls, getRegistry().getModuleName(cls, name), name);
        TYPES.put(cls, t);
        t.getFrozenSlots(); // names the slots declared so far
      }
      return t;
    }
  }

  /** The type for "module:Name", loading its class from the registry when needed. */
  public static Type getType(String spec)
  {
    for (Type t : TYPES.values())
      if (t.toString().equals(spec)) return t;
    Class<?> cls = getRegistry().getTypeClass(spec);
    if (cls == null) throw new BajaRuntimeException("Unknown type " + spec);
    return loadType(cls);
  }

  public static Type getType(Class<?> cls)
  {
    return loadType(cls);
  }

  public static Registry getRegistry()
  {
    Registry r = registry;
    if (r == null)
    {
      synchronized (Sys.class)
      {
        if (registry == null) registry = new Registry();
        r = registry;
      }
    }
    return r;
  }

  /** The first running service of the given type. */
  public static BComponent getService(Type type)
  {
    BComponent[] found = getServices(type);
    if (found.length == 0) throw new ServiceNotFoundException(String.valueOf(type));
    return found[0];
  }

  /** All running services of the given type. */
  public static BComponent[] getServices(Type type)
  {
    List<BComponent> list = new ArrayList<>();
    for (BComponent s : SERVICES)
    {
      if (s.getType().is(type)) { list.add(s); continue; }
      for (Type t : ((BIService)s).getServiceTypes())
        if (t.is(type)) { list.add(s); break; }
    }
    return list.toArray(new BComponent[0]);
  }

  static void registerService(BComponent service) { SERVICES.addIfAbsent(service); }
  static void unregisterService(BComponent service) { SERVICES.remove(service); }

  /** The station the host runs, or null before one is started. */
  public static BStation getStation() { return station; }
  public static boolean isStationStarted() { return station != null && station.isRunning(); }
  public static boolean atSteadyState() { return steadyState; }

  /** The station's home folder (property "niagara.stationHome"), null when no station runs. */
  public static File getStationHome()
  {
    String home = System.getProperty("niagara.stationHome");
    return home != null ? new File(home) : station != null ? new File(com.tridium.sys.Nre.getNiagaraHome(), "stations/" + station.getStationName()) : null;
  }

  public static LicenseManager getLicenseManager() { return LICENSE_MANAGER; }

  /** Host side (called by com.tridium.sys.Nre): starts the station's component tree, then marks steady state. */
  public static void startStation(BStation s) throws Exception
  {
    if (station != null && station.isRunning()) throw new IllegalStateException("a station is running");
    station = s;
    steadyState = false;
    s.mount(null);
    s.startTree();
    steadyState = true;
    s.steadyStateTree();
  }

  public static void stopStation()
  {
    BStation s = station;
    if (s == null) return;
    s.stopping = true;
    s.stopTree();
    steadyState = false;
    SERVICES.clear();
    station = null;
  }

  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
  private static final CopyOnWriteArrayList<BComponent> SERVICES = new CopyOnWriteArrayList<>();
  private static final LicenseManager LICENSE_MANAGER = new LicenseManager();
  private static volatile Registry registry;
  private static volatile BStation station;
  private static volatile boolean steadyState;
}
