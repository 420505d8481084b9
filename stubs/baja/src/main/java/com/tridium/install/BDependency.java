// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.install;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** What an installable needs: a part of a type, by name, at least at a version. */
public class BDependency
  extends BStruct
{
  public BDependency() { this(null, "", BVersion.makeZero()); }

  public BDependency(Type partType, String partName, BVersion version)
  {
    this.partType = partType;
    this.partName = partName;
    this.version = version;
  }

  public Type getPartType() { return partType; }
  public String getPartName() { return partName; }
  public BVersion getVersion() { return version; }

  @Override
  public String toString(Context cx) { return partType + " " + partName + " " + version; }

  private final Type partType;
  private final String partName;
  private final BVersion version;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDependency.class);
}
