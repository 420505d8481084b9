// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.registry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The types of the installed modules, read from every class path resource
 * "META-INF/baja/types.properties": lines "module:Name=class" list types, lines
 * "package.&lt;java package&gt;=module" name the module of a package's other types.
 */
public final class Registry
{
  public Registry()
  {
    try
    {
      Enumeration<URL> urls = Registry.class.getClassLoader().getResources("META-INF/baja/types.properties");
      while (urls.hasMoreElements())
      {
        Properties p = new Properties();
        try (InputStream in = urls.nextElement().openStream()) { p.load(in); }
        for (String key : p.stringPropertyNames())
        {
          String value = p.getProperty(key).trim();
          if (key.startsWith("package.")) packages.put(key.substring(8), value);
          else specs.put(key, value);
        }
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read the type registry", e);
    }
  }

  /** The module of a class: listed by type, else by package, else the package's last name. */
  public String getModuleName(Class<?> cls, String typeName)
  {
    for (Map.Entry<String, String> e : specs.entrySet())
      if (e.getValue().equals(cls.getName())) return e.getKey().substring(0, e.getKey().indexOf(':'));
    String pkg = cls.getPackage() == null ? "" : cls.getPackage().getName();
    String module = packages.get(pkg);
    if (module != null) return module;
    return pkg.substring(pkg.lastIndexOf('.') + 1);
  }

  /** The class listed for "module:Name", or null. */
  public Class<?> getTypeClass(String spec)
  {
    String cls = specs.get(spec);
    if (cls == null) return null;
    try
    {
      return Class.forName(cls);
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
  }

  public TypeInfo getType(String spec) { return Sys.getType(spec).getTypeInfo(); }

  /** Every listed type that is the given one or a subtype, and can be instantiated. */
  public TypeInfo[] getConcreteTypes(TypeInfo base)
  {
    List<TypeInfo> list = new ArrayList<>();
    for (Type t : listedTypes())
      if (t.is(base.getType()) && !t.isAbstract() && !t.isInterface()) list.add(t.getTypeInfo());
    return list.toArray(new TypeInfo[0]);
  }

  /** The listed types that are agents on the target type or one of its super types. */
  public AgentList getAgents(TypeInfo target)
  {
    AgentList agents = new AgentList();
    for (Type t : listedTypes())
    {
      NiagaraType nt = t.getTypeClass().getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn on : nt.agent())
        for (String spec : on.types())
          for (Type s = target.getType(); s != null; s = s.getSuperType())
            if (s.toString().equals(spec)) { agents.add(new AgentInfo(t.getTypeInfo())); s = null; break; }
    }
    return agents;
  }

  private List<Type> listedTypes()
  {
    List<Type> list = new ArrayList<>();
    for (String spec : specs.keySet())
    {
      Class<?> cls = getTypeClass(spec);
      if (cls != null) list.add(Sys.loadType(cls));
    }
    return list;
  }

  private final Map<String, String> specs = new LinkedHashMap<>();
  private final Map<String, String> packages = new LinkedHashMap<>();
}
