// A stand-in for the host's BACnet module: the pending changes of a Network Port descriptor, held as
// dynamic properties named by the change. Each change is validated by the descriptor when added or set.
package javax.baja.bacnet.export;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetNetworkPortPendingChanges
  extends BComponent
{
  @Override
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    validate(name, value, cx);
    return super.add(name, value, flags, facets, cx);
  }

  @Override
  public void set(Property property, BValue value, Context cx)
  {
    validate(property.getName(), value, cx);
    super.set(property, value, cx);
  }

  /** The pending values, simple or complex. */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T[] getChildren(Class<T> cls)
  {
    java.util.List<T> list = new java.util.ArrayList<>();
    for (Property p : getPropertiesArray())
      if (cls.isInstance(get(p))) list.add(cls.cast(get(p)));
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

  private void validate(String name, BValue value, Context cx)
  {
    if (getParent() instanceof BBacnetNetworkPortDescriptor)
      ((BBacnetNetworkPortDescriptor)getParent()).validateSetPendingChange(name, value, cx);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetworkPortPendingChanges.class);
}
