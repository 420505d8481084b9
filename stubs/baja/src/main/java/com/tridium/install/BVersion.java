// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.install;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

/** An installable's version: an optional prefix (vendor) and a dotted number. */
public final class BVersion
  extends BSimple
{
  public BVersion(String prefix, String version)
  {
    this.prefix = prefix == null ? "" : prefix;
    this.version = version == null || version.isEmpty() ? "0" : version;
  }

  public static BVersion makeZero() { return new BVersion("", "0"); }

  public String getPrefix() { return prefix; }
  public Version getVersion() { return new Version(version); }

  /** At least the version the dependency asks for. */
  public boolean meets(BDependency depend)
  {
    return getVersion().compareTo(depend.getVersion().getVersion()) >= 0;
  }

  @Override
  public boolean equals(Object o) { return o instanceof BVersion && ((BVersion)o).prefix.equals(prefix) && ((BVersion)o).getVersion().equals(getVersion()); }

  @Override
  public int hashCode() { return version.hashCode(); }

  @Override
  public String toString(Context cx) { return prefix.isEmpty() ? version : prefix + "-" + version; }

  private final String prefix;
  private final String version;

  public static final BVersion DEFAULT = makeZero();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVersion.class);
}
