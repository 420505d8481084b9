// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.concurrent.ConcurrentHashMap;

/** A module of the host: a named group of types. */
public final class BModule
  extends BObject
{
  private BModule(String name) { this.name = name; }

  public static BModule make(String name)
  {
    return MODULES.computeIfAbsent(name, BModule::new);
  }

  public String getModuleName() { return name; }

  @Override
  public String toString() { return name; }

  private final String name;
  private static final ConcurrentHashMap<String, BModule> MODULES = new ConcurrentHashMap<>();
  public static final Type TYPE = Sys.loadType(BModule.class);
}
