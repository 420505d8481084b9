// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet;

import javax.baja.bacnet.alarm.BBacnetAlarmDeviceExt;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.driver.BDevice;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet device with its points and alarm extensions. */
public class BBacnetDevice
  extends BDevice
{
  public static final Property points = newProperty(0, new BBacnetPointDeviceExt(), null);
  public static final Property alarms = newProperty(0, new BBacnetAlarmDeviceExt(), null);

  public BBacnetPointDeviceExt getPoints() { return (BBacnetPointDeviceExt)get(points); }
  public BBacnetAlarmDeviceExt getAlarms() { return (BBacnetAlarmDeviceExt)get(alarms); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);
}
