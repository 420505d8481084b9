// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Root component of a station. The host starts it with com.tridium.sys.Nre.startStation. */
public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(Flags.READONLY, "station", null);
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  public BStation() {}

  public BStation(String name)
  {
    setStationName(name);
  }

  /** False from the moment the station begins to stop. */
  @Override
  public boolean isRunning() { return super.isRunning() && !stopping; }

  volatile boolean stopping;

  /** The ord of this station from anywhere on this machine. */
  public javax.baja.naming.BOrd getAbsoluteOrd() { return javax.baja.naming.BOrd.make("local:|station:"); }

  /** The mounted component with the given handle, or null. */
  public BComponent getComponentByHandle(String handle)
  {
    return handles.get(handle);
  }

  final java.util.Map<String, BComponent> handles = new java.util.concurrent.ConcurrentHashMap<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
