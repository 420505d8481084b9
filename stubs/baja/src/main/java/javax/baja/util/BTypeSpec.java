// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A type named "module:Name". */
public final class BTypeSpec
  extends BSimple
{
  private BTypeSpec(String module, String name) { this.module = module; this.name = name; }

  public static BTypeSpec make(String spec)
  {
    int colon = spec.indexOf(':');
    return colon < 0 ? new BTypeSpec("", spec) : new BTypeSpec(spec.substring(0, colon), spec.substring(colon + 1));
  }

  public static BTypeSpec make(String module, String name) { return new BTypeSpec(module, name); }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }

  public TypeInfo getTypeInfo() { return getResolvedType().getTypeInfo(); }
  public Type getResolvedType() { return Sys.getType(toString()); }

  @Override
  public boolean equals(Object o) { return o instanceof BTypeSpec && o.toString().equals(toString()); }

  @Override
  public int hashCode() { return toString().hashCode(); }

  @Override
  public String toString(Context cx) { return module + ':' + name; }

  private final String module;
  private final String name;

  public static final BTypeSpec DEFAULT = new BTypeSpec("baja", "Value");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
}
