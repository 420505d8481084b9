// A stand-in for the host's BACnet module: the extension of an exported point that takes it out of
// service for BACnet, optionally overriding its reliability (the reliability block).
package javax.baja.bacnet.export;

import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutOfServiceExt
  extends BComponent
{
  public static final Property outOfService = newProperty(0, false, null);
  public boolean getOutOfService() { return getBoolean(outOfService); }
  public void setOutOfService(boolean v) { setBoolean(outOfService, v, null); }

  /** True when the reliability written while out of service overrides the point's own. */
  public static final Property hasReliabilityBlock = newProperty(0, false, null);
  public boolean getHasReliabilityBlock() { return getBoolean(hasReliabilityBlock); }
  public void setHasReliabilityBlock(boolean v) { setBoolean(hasReliabilityBlock, v, null); }

  public static final Property reliability = newProperty(0, BBacnetReliability.noFaultDetected, null);
  public BBacnetReliability getReliability() { return (BBacnetReliability)get(reliability); }
  public void setReliability(BBacnetReliability v) { set(reliability, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutOfServiceExt.class);
}
