// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.baja.registry.TypeInfo;
import javax.baja.util.BTypeSpec;

/** The host's description of a class: module, name, super type, frozen slots. */
public final class Type
{
  Type(Class<?> cls, String moduleName, String typeName)
  {
    this.cls = cls;
    this.moduleName = moduleName;
    this.typeName = typeName;
  }

  public Class<?> getTypeClass() { return cls; }
  public String getTypeName() { return typeName; }
  public String getModuleName() { return moduleName; }
  public BModule getModule() { return BModule.make(moduleName); }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(moduleName, typeName); }
  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  public Type getSuperType()
  {
    Class<?> sup = cls.getSuperclass();
    return sup == null || !BObject.class.isAssignableFrom(sup) ? null : Sys.loadType(sup);
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }
  public boolean is(TypeInfo t) { return t != null && is(t.getType()); }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }
  public boolean isInterface() { return cls.isInterface(); }
  public boolean isComplex() { return BComplex.class.isAssignableFrom(cls); }
  public boolean isComponent() { return BComponent.class.isAssignableFrom(cls); }
  public boolean isSimple() { return BSimple.class.isAssignableFrom(cls); }

  /** A new instance made by the public no-argument constructor, or a simple's DEFAULT. */
  public BObject getInstance()
  {
    try
    {
      if (isSimple())
      {
        Field f = cls.getField("DEFAULT");
        return (BObject)f.get(null);
      }
      return (BObject)cls.getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new BajaRuntimeException("Cannot make an instance of " + this, e);
    }
  }

  /**
   * The frozen slots: the static Property, Action and Topic fields of the class and its super
   * classes, named by their fields, in declaration order; a redeclared name replaces the super
   * class's slot in place. Returns null while the class is still being initialized.
   */
  List<Slot> getFrozenSlots()
  {
    if (frozenSlots != null) return frozenSlots;
    List<Slot> list = new ArrayList<>();
    Type sup = getSuperType();
    if (sup != null)
    {
      List<Slot> inherited = sup.getFrozenSlots();
      if (inherited == null) return null;
      list.addAll(inherited);
    }
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      Slot s;
      try
      {
        f.setAccessible(true);
        s = (Slot)f.get(null);
      }
      catch (ReflectiveOperationException | RuntimeException e)
      {
        continue;
      }
      if (s == null) return null;
      if (s.name == null) s.name = f.getName();
      int at = -1;
      for (int i = 0; i < list.size(); i++) if (list.get(i).name.equals(s.name)) at = i;
      if (at >= 0) list.set(at, s); else list.add(s);
    }
    frozenSlots = list;
    return list;
  }

  @Override
  public String toString()
  {
    return moduleName + ':' + typeName;
  }

  private final Class<?> cls;
  private final String moduleName;
  private final String typeName;
  private volatile List<Slot> frozenSlots;
}
