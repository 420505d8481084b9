// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver.util;

import javax.baja.driver.BDevice;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A task a driver runs against a device (an import or export). Action execute runs it: the
 * state goes from inProgress back to idle and the attempt and success times are kept.
 */
public abstract class BAbstractDescriptor
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property state = newProperty(Flags.READONLY, BDescriptorState.idle, null);
  public static final Property lastAttempt = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastSuccess = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Action execute = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BDescriptorState getState() { return (BDescriptorState)get(state); }
  public void setState(BDescriptorState v) { set(state, v, null); }
  public BAbsTime getLastAttempt() { return (BAbsTime)get(lastAttempt); }
  public BAbsTime getLastSuccess() { return (BAbsTime)get(lastSuccess); }

  public void execute() { invoke(execute, null, null); }

  public void doExecute()
  {
    set(lastAttempt, BAbsTime.now(), null);
    setState(BDescriptorState.inProgress);
    setState(BDescriptorState.idle);
    set(lastSuccess, BAbsTime.now(), null);
  }

  /** Disabled, in fault or down. */
  public boolean isUnoperational() { return !getEnabled() || getStatus().isUnoperational(); }

  public BDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDevice) return (BDevice)p;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BAbstractDescriptor.class);
}
