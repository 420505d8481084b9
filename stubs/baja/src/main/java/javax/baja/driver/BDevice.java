// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A device of a driver network. */
public abstract class BDevice
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(1, "", null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork)p;
    return null;
  }

  public boolean isDown() { return getStatus().isDown(); }

  /** The device answered: clears the down bit and the fault cause. */
  public void pingOk()
  {
    setStatus(BStatus.make(getStatus().getBits() & ~BStatus.DOWN));
    setString(faultCause, "", null);
  }

  /** The device did not answer: sets the down bit and keeps the cause. */
  public void pingFail(String cause)
  {
    setStatus(BStatus.make(getStatus().getBits() | BStatus.DOWN));
    setString(faultCause, cause == null ? "" : cause, null);
  }

  public String getFaultCause() { return getString(faultCause); }
  public boolean isDisabled() { return !getEnabled() || getStatus().isDisabled(); }

  public static final Type TYPE = Sys.loadType(BDevice.class);
}
