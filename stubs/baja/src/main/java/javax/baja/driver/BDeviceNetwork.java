// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A driver network holding devices. */
public abstract class BDeviceNetwork
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(0, "", null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }

  public BDevice[] getDevices() { return getChildren(BDevice.class); }

  public boolean isDisabled() { return !getEnabled() || getStatus().isDisabled(); }
  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFatalFault() { return fatalFault; }

  /** Puts the network in fatal fault (for example when its licence is refused). */
  public void configFatal(String cause)
  {
    fatalFault = true;
    setString(faultCause, cause, null);
    setStatus(BStatus.make(getStatus().getBits() | BStatus.FAULT));
  }

  private volatile boolean fatalFault;

  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
}
