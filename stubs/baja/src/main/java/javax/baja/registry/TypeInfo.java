// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/** What the registry knows of a type. */
public final class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }
  public String getTypeName() { return type.getTypeName(); }
  public String getModuleName() { return type.getModuleName(); }
  public BTypeSpec getTypeSpec() { return type.getTypeSpec(); }
  public String getTypeClassName() { return type.getTypeClass().getName(); }
  public boolean isAbstract() { return type.isAbstract(); }
  public boolean isInterface() { return type.isInterface(); }
  public BObject getInstance() { return type.getInstance(); }
  public boolean is(TypeInfo t) { return type.is(t.type); }
  public boolean is(Type t) { return type.is(t); }

  @Override
  public boolean equals(Object o) { return o instanceof TypeInfo && ((TypeInfo)o).type == type; }

  @Override
  public int hashCode() { return type.hashCode(); }

  @Override
  public String toString() { return type.toString(); }

  private final Type type;
}
