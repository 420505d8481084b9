// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.SlotPath;

/**
 * A value made of slots: the frozen slots its class declares (static Property, Action and Topic
 * fields) and dynamic properties added at run time.
 */
public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Slot factories (used by the static fields of subclasses)
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return new Property(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return new Property(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  protected static Property newProperty(int flags, BValue def) { return new Property(flags, def, null); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets) { return new Action(flags, parameterDefault, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  synchronized Map<String, Slot> slots()
  {
    if (slots != null) return slots;
    List<Slot> frozen = getType().getFrozenSlots();
    LinkedHashMap<String, Slot> map = new LinkedHashMap<>();
    if (frozen == null) return map; // class still initializing: nothing to show yet
    for (Slot s : frozen)
    {
      map.put(s.name, s);
      if (s instanceof Property && !values.containsKey(s.name))
      {
        BValue def = ((Property)s).defaultValue;
        BValue v = def == null ? null : def.newCopy(true);
        values.put(s.name, v);
        attach(v, (Property)s);
      }
    }
    slots = map;
    return map;
  }

  public synchronized Slot getSlot(String name) { return slots().get(name); }

  private synchronized List<Slot> slotList() { return new ArrayList<>(slots().values()); }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Action ? (Action)s : null;
  }

  public Topic getTopic(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Topic ? (Topic)s : null;
  }

  public Slot[] getSlotsArray() { return slotList().toArray(new Slot[0]); }

  public SlotCursor<Slot> getSlots() { return new SlotCursor<>(this, slotList()); }

  public SlotCursor<Property> getProperties() { return new SlotCursor<>(this, listProperties(false)); }

  public Property[] getPropertiesArray() { return listProperties(false).toArray(new Property[0]); }

  public Property[] getDynamicPropertiesArray() { return listProperties(true).toArray(new Property[0]); }

  private List<Property> listProperties(boolean dynamicOnly)
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : slotList())
      if (s instanceof Property && (!dynamicOnly || !s.frozen)) list.add((Property)s);
    return list;
  }

  public int getFlags(Slot slot)
  {
    slots();
    Integer f = flags.get(slot.getName());
    return f != null ? f : slot.flags;
  }

  public void setFlags(Slot slot, int f) { setFlags(slot, f, null); }

  public void setFlags(Slot slot, int f, Context cx)
  {
    slots();
    flags.put(slot.getName(), f);
  }

  public BFacets getSlotFacets(Slot slot) { return getFacets(slot); }

  public BFacets getFacets(Slot slot)
  {
    slots();
    Slot s = getSlot(slot.getName());
    return s != null ? s.facets : slot.facets;
  }

  Property resolve(Property p)
  {
    if (p == null) throw new NullPointerException("property");
    Map<String, Slot> map = slots();
    Slot s = p.name == null ? null : map.get(p.name);
    if (!(s instanceof Property)) throw new NoSuchSlotException(getType() + "." + p.name);
    return (Property)s;
  }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { return values.get(resolve(p).name); }

  public BValue get(String name)
  {
    return getSlot(name) instanceof Property ? values.get(name) : null;
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BNumber)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(String name, BValue v) { set(getPropertyOrThrow(name), v, null); }
  public void set(String name, BValue v, Context cx) { set(getPropertyOrThrow(name), v, cx); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public void setBoolean(Property p, boolean v) { setBoolean(p, v, null); }
  public void setInt(Property p, int v) { setInt(p, v, null); }
  public void setString(Property p, String v) { setString(p, v, null); }

  private Property getPropertyOrThrow(String name)
  {
    Property p = getProperty(name);
    if (p == null) throw new NoSuchSlotException(getType() + "." + name);
    return p;
  }

  /** Sets the property; a complex value is parented here, and the owning component is told. */
  public void set(Property p, BValue v, Context cx)
  {
    Property prop = resolve(p);
    BValue old;
    synchronized (this)
    {
      old = values.get(prop.name);
      if (old == v || (v instanceof BSimple && v.equals(old))) return;
      checkParent(v, cx);
      checkChild(v);
      detach(old);
      values.put(prop.name, v);
      attach(v, prop);
    }
    propertySet(prop, old, v, cx);
  }

  /** Adds a dynamic property; a null name is made unique from the value's type name, a name ending in '?' from the name before it. */
  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }
  public Property add(String name, BValue v, int f) { return add(name, v, f, null, null); }
  public Property add(String name, BValue v, int f, Context cx) { return add(name, v, f, null, cx); }
  public Property add(String name, BValue v, Context cx) { return add(name, v, 0, null, cx); }

  public Property add(String name, BValue v, int f, BFacets facets, Context cx)
  {
    if (v == null) throw new NullPointerException("value");
    Property p;
    synchronized (this)
    {
      Map<String, Slot> map = slots();
      if (name == null || name.endsWith("?"))
      {
        String base = name == null ? v.getType().getTypeName() : name.substring(0, name.length() - 1);
        name = base;
        for (int i = 1; map.containsKey(name); i++) name = base + i;
      }
      if (map.containsKey(name)) throw new DuplicateSlotException(name);
      checkParent(v, cx);
      checkChild(v);
      p = new Property(f, v, facets);
      p.name = name;
      p.frozen = false;
      map.put(name, p);
      values.put(name, v);
      attach(v, p);
    }
    propertyAdded(p, v, cx);
    return p;
  }

  public void remove(String name) { remove(getPropertyOrThrow(name), null); }
  public void remove(Property p) { remove(p, null); }

  public void remove(BComplex child)
  {
    if (child.parent != this) throw new NoSuchSlotException(String.valueOf(child));
    remove(child.propInParent, null);
  }

  /** Removes every dynamic property. */
  public void removeAll(Context cx)
  {
    for (Property p : getDynamicPropertiesArray()) remove(p, cx);
  }

  /** The property values that are instances of the class, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) list.add(cls.cast(v));
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

  public void remove(Property p, Context cx)
  {
    Property prop = resolve(p);
    if (prop.frozen) throw new BajaRuntimeException("Cannot remove frozen slot " + prop.name);
    BValue old;
    synchronized (this)
    {
      old = values.remove(prop.name);
      slots.remove(prop.name);
      flags.remove(prop.name);
    }
    propertyRemoving(prop, old, cx);
    detach(old);
    propertyRemoved(prop, old, cx);
  }

  public void rename(Property p, String newName) { rename(p, newName, null); }

  public void rename(Property p, String newName, Context cx)
  {
    Property prop = resolve(p);
    if (prop.frozen) throw new BajaRuntimeException("Cannot rename frozen slot " + prop.name);
    String oldName = prop.name;
    synchronized (this)
    {
      if (slots.containsKey(newName)) throw new DuplicateSlotException(newName);
      LinkedHashMap<String, Slot> map = new LinkedHashMap<>();
      for (Map.Entry<String, Slot> e : slots.entrySet())
        map.put(e.getKey().equals(oldName) ? newName : e.getKey(), e.getValue());
      slots = map;
      values.put(newName, values.remove(oldName));
      Integer fl = flags.remove(oldName);
      if (fl != null) flags.put(newName, fl);
      prop.name = newName;
    }
    propertyRenamed(prop, oldName, cx);
  }

  // hooks for BComponent
  void checkParent(BValue child, Context cx) {}
  void checkChild(BValue child) {}
  void propertySet(Property p, BValue old, BValue v, Context cx) {}
  void propertyAdded(Property p, BValue v, Context cx) {}
  void propertyRemoving(Property p, BValue old, Context cx) {}
  void propertyRemoved(Property p, BValue old, Context cx) {}
  void propertyRenamed(Property p, String oldName, Context cx) {}

  private void attach(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null && c.parent != this) throw new AlreadyParentedException(String.valueOf(c));
      c.parent = this;
      c.propInParent = p;
    }
  }

  private void detach(BValue v)
  {
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = null;
      ((BComplex)v).propInParent = null;
    }
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.name; }

  public BComponent getParentComponent()
  {
    for (BComplex p = parent; p != null; p = p.parent)
      if (p instanceof BComponent) return (BComponent)p;
    return null;
  }

  public String getDisplayName(Context cx)
  {
    return parent == null ? null : parent.getDisplayName(propInParent, cx);
  }

  /** The slot's "displayName" facet, else its unescaped name. */
  public String getDisplayName(Slot slot, Context cx)
  {
    BObject dn = getFacets(slot).get("displayName");
    return dn != null ? dn.toString() : SlotPath.unescape(slot.getName());
  }

  /** A copy made by the type's no-argument constructor with copies of every property value. */
  @Override
  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)getType().getInstance();
    Map<String, Slot> copySlots = copy.slots();
    for (Slot s : slotList())
    {
      if (!(s instanceof Property)) continue;
      BValue v = values.get(s.name);
      BValue vc = v == null ? null : v.newCopy(exact);
      if (s.frozen)
      {
        copy.detach(copy.values.get(s.name));
        copy.values.put(s.name, vc);
        copy.attach(vc, (Property)copySlots.get(s.name));
      }
      else if (vc != null)
      {
        copy.add(s.name, vc, s.flags, s.facets, null);
      }
    }
    if (exact) copy.flags.putAll(flags);
    return copy;
  }

  BComplex parent;
  Property propInParent;
  private Map<String, Slot> slots;
  private final Map<String, BValue> values = Collections.synchronizedMap(new HashMap<>());
  private final Map<String, Integer> flags = Collections.synchronizedMap(new HashMap<>());

  public static final Type TYPE = Sys.loadType(BComplex.class);
}
