// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** A reference to a database record: its type and id. */
public final class BRef
  extends BSimple
{
  private BRef(BTypeSpec typeSpec, BUuid id)
  {
    this.typeSpec = typeSpec;
    this.id = id;
  }

  public static BRef make(BTypeSpec typeSpec, BUuid id) { return new BRef(typeSpec, id); }

  public BTypeSpec getTypeSpec() { return typeSpec; }
  public BUuid getId() { return id; }

  @Override
  public boolean equals(Object o) { return o instanceof BRef && ((BRef)o).typeSpec.equals(typeSpec) && ((BRef)o).id.equals(id); }

  @Override
  public int hashCode() { return id.hashCode(); }

  @Override
  public String toString(Context cx) { return typeSpec + ":" + id; }

  private final BTypeSpec typeSpec;
  private final BUuid id;

  public static final BRef DEFAULT = new BRef(BTypeSpec.DEFAULT, BUuid.DEFAULT);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRef.class);
}
