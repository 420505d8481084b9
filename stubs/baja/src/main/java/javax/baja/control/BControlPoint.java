// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A control point; its proxy extension ties it to a driver. */
public class BControlPoint
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public static final Property facets = newProperty(0, javax.baja.sys.BFacets.NULL, null);
  public javax.baja.sys.BFacets getFacets() { return (javax.baja.sys.BFacets)get(facets); }
  public void setFacets(javax.baja.sys.BFacets v) { set(facets, v, null); }

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  /** The point's output: the "out" property its kind of point declares, or null. */
  public javax.baja.status.BStatusValue getOut() { return (javax.baja.status.BStatusValue)get("out"); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
