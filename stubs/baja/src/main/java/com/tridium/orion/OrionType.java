// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion;

import javax.baja.sys.Type;

/** A table of the database: the records of one type. */
public final class OrionType
{
  private OrionType(Type type) { this.type = type; }

  public static OrionType make(Type type) { return new OrionType(type); }

  public Type getType() { return type; }

  @Override
  public boolean equals(Object o) { return o instanceof OrionType && ((OrionType)o).type == type; }

  @Override
  public int hashCode() { return type.hashCode(); }

  @Override
  public String toString() { return type.toString(); }

  private final Type type;
}
