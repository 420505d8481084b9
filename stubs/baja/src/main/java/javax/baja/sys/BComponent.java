// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.util.BIRestrictedComponent;

/**
 * A complex with identity in the station: handle, life cycle (started, stopped, changed, added,
 * removed, descendantsStarted, atSteadyState), actions dispatched to doXxx methods, topics,
 * links and subscribers.
 */
public class BComponent
  extends BComplex
  implements javax.baja.tag.BIEntity
{
////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void changed(Property property, Context cx) {}
  public void added(Property property, Context cx) {}
  public void removed(Property property, BValue oldValue, Context cx) {}
  public void renamed(Property property, String oldName, Context cx) {}

  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }
  public boolean isNavChild() { return true; }

  /** Framework call by code; the life cycle calls 11 after started() and 12 before stopped(). This stand-in answers none (null). */
  public Object fw(int code, Object a, Object b, Object c, Object d) { return null; }

  public boolean isRunning() { return running; }
  public boolean isMounted() { return handle != null; }

////////////////////////////////////////////////////////////////
// Identity
////////////////////////////////////////////////////////////////

  /** The handle given when the component is mounted in the running station. */
  public Object getHandle() { return handle; }

  public BOrd getHandleOrd() { return handle == null ? BOrd.NULL : BOrd.make("h:" + handle); }

  public SlotPath getSlotPath()
  {
    if (parent == null) return isMounted() ? new SlotPath("/") : null;
    List<String> names = new ArrayList<>();
    BComplex c = this;
    while (c.parent != null) { names.add(0, c.getName()); c = c.parent; }
    return new SlotPath("/" + String.join("/", names));
  }

  public BOrd getSlotPathOrd()
  {
    SlotPath p = getSlotPath();
    return p == null ? BOrd.NULL : BOrd.make(p.toString());
  }

  /** The session (the station) this component is mounted in, or null. */
  public BStation getSession() { return station; }

  public BOrd getNavOrd() { return BOrd.make("station:|" + getSlotPathOrd()); }
  public BOrd getOrdInSession() { return getSlotPathOrd(); }

  /** Keeps a proxy loaded; components of this station are always loaded. */
  public void lease() {}
  public void lease(int depth) {}
  public void lease(int depth, long time) {}

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  /** The component's tags. */
  public javax.baja.tag.Tags tags() { return new javax.baja.tag.Tags(this); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v instanceof BComponent && cls.isInstance(v)) list.add(cls.cast(v));
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }

  /** Calls do&lt;Name&gt;: with (argument, context), (argument), (context) or no parameters. */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    slots();
    Slot s = getSlot(action.getName());
    if (!(s instanceof Action)) throw new NoSuchSlotException(getType() + "." + action.getName());
    Action a = (Action)s;
    if (arg == null && a.parameterDefault != null) arg = a.parameterDefault.newCopy();
    String name = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    Method m = findMethod(getClass(), name, arg);
    if (m == null) throw new BajaRuntimeException("No method " + name + " on " + getType());
    Class<?>[] pt = m.getParameterTypes();
    Object[] args = new Object[pt.length];
    for (int i = 0; i < pt.length; i++) args[i] = Context.class.isAssignableFrom(pt[i]) ? cx : arg;
    try
    {
      m.setAccessible(true);
      Object r = m.invoke(this, args);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException e)
    {
      throw new BajaRuntimeException(e.toString(), e);
    }
  }

  private static Method findMethod(Class<?> cls, String name, BValue arg)
  {
    Method best = null;
    int bestScore = -1;
    for (Class<?> c = cls; c != null; c = c.getSuperclass())
    {
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers()) || m.isBridge()) continue;
        Class<?>[] pt = m.getParameterTypes();
        int score;
        if (pt.length == 2 && Context.class.isAssignableFrom(pt[1]) && accepts(pt[0], arg)) score = 3;
        else if (pt.length == 1 && !Context.class.isAssignableFrom(pt[0]) && accepts(pt[0], arg)) score = 2;
        else if (pt.length == 1 && Context.class.isAssignableFrom(pt[0])) score = 1;
        else if (pt.length == 0) score = 0;
        else continue;
        if (score > bestScore) { best = m; bestScore = score; }
      }
      if (best != null) return best;
    }
    return null;
  }

  private static boolean accepts(Class<?> p, BValue arg)
  {
    return arg == null ? !p.isPrimitive() : p.isInstance(arg);
  }

  public void fire(Topic topic, BValue event) { fire(topic, event, null); }

  /** Hands the event to the links from this topic and to the subscribers. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    slots();
    Slot s = getSlot(topic.getName());
    if (!(s instanceof Topic)) throw new NoSuchSlotException(getType() + "." + topic.getName());
    propagate(s, event, cx);
    notify(new BComponentEvent(BComponentEvent.TOPIC_FIRED, this, s, event, cx));
  }

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /** The display name of a slot as a format. */
  public javax.baja.util.BFormat getDisplayNameFormat(Property p) { return javax.baja.util.BFormat.make(getDisplayName(p, null)); }

  /** Give a dynamic slot the display name the format makes for this component. */
  public void setDisplayName(Property p, javax.baja.util.BFormat format, Context cx)
  {
    Slot s = getSlot(p.getName());
    if (s != null) s.facets = BFacets.make(s.facets, "displayName", BString.make(format.format(this, cx)));
  }

  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { return linkTo(null, source, sourceSlot, targetSlot); }

  /** The links of this component into the given slot. */
  public BLink[] getLinks(Slot slot)
  {
    List<BLink> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v instanceof BLink && ((BLink)v).getTargetSlotName().equals(slot.getName())) list.add((BLink)v);
    }
    return list.toArray(new BLink[0]);
  }

  /** Adds a link from the source's slot to this component's slot. */
  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source.getHandleOrd(), sourceSlot.getName(), targetSlot.getName(), true);
    link.source = source;
    add(name, link, Flags.TRANSIENT);
    source.knobs.add(link);
    return link;
  }

  private void propagate(Slot sourceSlot, BValue value, Context cx)
  {
    for (BLink link : knobs)
    {
      if (!link.getEnabled() || !link.getSourceSlotName().equals(sourceSlot.getName())) continue;
      BComplex p = link.getParent();
      if (!(p instanceof BComponent)) continue;
      BComponent target = (BComponent)p;
      Slot ts = target.getSlot(link.getTargetSlotName());
      try
      {
        if (ts instanceof Property) target.set((Property)ts, value == null ? null : value.newCopy(), cx);
        else if (ts instanceof Action) target.invoke((Action)ts, value, cx);
        else if (ts instanceof Topic) target.fire((Topic)ts, value, cx);
      }
      catch (RuntimeException e)
      {
        LOG.log(Level.WARNING, "Link " + link + " failed", e);
      }
    }
  }

  void activate(BLink link)
  {
    if (link.source == null)
    {
      try
      {
        BObject src = link.getSourceOrd().get(this);
        if (src instanceof BComponent) link.source = (BComponent)src;
      }
      catch (RuntimeException e)
      {
        LOG.log(Level.FINE, "Link source not found: " + link.getSourceOrd(), e);
        return;
      }
    }
    if (link.source != null) link.source.knobs.addIfAbsent(link);
  }

////////////////////////////////////////////////////////////////
// Subscribers
////////////////////////////////////////////////////////////////

  void subscribe(Subscriber s) { subscribers.addIfAbsent(s); }
  boolean unsubscribe(Subscriber s) { return subscribers.remove(s); }

  void notify(BComponentEvent e)
  {
    for (Subscriber s : subscribers)
    {
      try { s.event(e); }
      catch (RuntimeException ex) { LOG.log(Level.WARNING, "Subscriber failed on " + e, ex); }
    }
  }

////////////////////////////////////////////////////////////////
// Tree changes
////////////////////////////////////////////////////////////////

  @Override
  void checkParent(BValue child, Context cx)
  {
    if (!(child instanceof BComponent)) return;
    BComponent c = (BComponent)child;
    if (!c.isParentLegal(this)) throw new IllegalParentException("baja", "illegalParent", new Object[] { c.getType(), getType() });
    if (child instanceof BIRestrictedComponent) ((BIRestrictedComponent)child).checkParentForRestrictedComponent(this, cx);
  }

  @Override
  void checkChild(BValue child)
  {
    if (!(child instanceof BComponent)) return;
    if (!isChildLegal((BComponent)child)) throw new IllegalChildException("baja", "illegalChild", new Object[] { child.getType(), getType() });
  }

  @Override
  void propertySet(Property p, BValue old, BValue v, Context cx)
  {
    if (old instanceof BComponent) ((BComponent)old).unmountTree();
    enter(v);
    changedCallback(p, cx);
    notify(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, p, v, cx));
    propagate(p, v, cx);
  }

  @Override
  void propertyAdded(Property p, BValue v, Context cx)
  {
    if (v instanceof BLink && running) activate((BLink)v);
    enter(v);
    try { added(p, cx); }
    catch (RuntimeException e) { LOG.log(Level.WARNING, getType() + ".added failed", e); }
    notify(new BComponentEvent(BComponentEvent.PROPERTY_ADDED, this, p, v, cx));
  }

  @Override
  void propertyRemoving(Property p, BValue old, Context cx)
  {
    if (old instanceof BComponent) ((BComponent)old).unmountTree();
    if (old instanceof BLink && ((BLink)old).source != null) ((BLink)old).source.knobs.remove(old);
  }

  @Override
  void propertyRemoved(Property p, BValue old, Context cx)
  {
    try { removed(p, old, cx); }
    catch (RuntimeException e) { LOG.log(Level.WARNING, getType() + ".removed failed", e); }
    notify(new BComponentEvent(BComponentEvent.PROPERTY_REMOVED, this, p, old, cx));
  }

  @Override
  void propertyRenamed(Property p, String oldName, Context cx)
  {
    renamed(p, oldName, cx);
    notify(new BComponentEvent(BComponentEvent.PROPERTY_RENAMED, this, p, get(p), cx));
  }

  private void changedCallback(Property p, Context cx)
  {
    try { changed(p, cx); }
    catch (RuntimeException e) { LOG.log(Level.WARNING, getType() + ".changed failed", e); }
  }

  /** A component that joins this one while it is mounted or running is mounted and started too. */
  private void enter(BValue v)
  {
    if (!(v instanceof BComponent)) return;
    BComponent c = (BComponent)v;
    if (isMounted()) c.mount(station);
    if (running)
    {
      c.startTree();
      if (Sys.atSteadyState()) c.steadyStateTree();
    }
  }

////////////////////////////////////////////////////////////////
// Life cycle (driven by the station)
////////////////////////////////////////////////////////////////

  void mount(BStation st)
  {
    if (st == null) st = (BStation)this;
    if (handle == null)
    {
      handle = Integer.toHexString(NEXT_HANDLE.incrementAndGet());
      station = st;
      st.handles.put(handle, this);
      if (this instanceof BIService) Sys.registerService(this);
    }
    for (BComponent c : getChildComponents()) c.mount(st);
  }

  void startTree()
  {
    if (running) return;
    running = true;
    for (Property p : getDynamicPropertiesArray())
      if (get(p) instanceof BLink) activate((BLink)get(p));
    try { started(); fw(FW_STARTED, null, null, null, null); }
    catch (Exception e) { LOG.log(Level.SEVERE, getType() + ".started failed", e); }
    for (BComponent c : getChildComponents()) c.startTree();
    try { descendantsStarted(); }
    catch (Exception e) { LOG.log(Level.SEVERE, getType() + ".descendantsStarted failed", e); }
  }

  void steadyStateTree()
  {
    if (!running) return;
    try { atSteadyState(); }
    catch (Exception e) { LOG.log(Level.SEVERE, getType() + ".atSteadyState failed", e); }
    for (BComponent c : getChildComponents()) c.steadyStateTree();
  }

  void stopTree()
  {
    for (BComponent c : getChildComponents()) c.stopTree();
    if (!running) return;
    try { fw(FW_STOPPED, null, null, null, null); stopped(); }
    catch (Exception e) { LOG.log(Level.SEVERE, getType() + ".stopped failed", e); }
    running = false;
  }

  void unmountTree()
  {
    stopTree();
    for (BComponent c : getChildComponents()) c.unmountTree();
    for (Subscriber s : subscribers) s.unsubscribe(this);
    if (handle != null)
    {
      station.handles.remove(handle);
      if (this instanceof BIService) Sys.unregisterService(this);
      handle = null;
      station = null;
    }
  }

  private volatile boolean running;
  private volatile String handle;
  private BStation station;
  private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  final CopyOnWriteArrayList<BLink> knobs = new CopyOnWriteArrayList<>();

  private static final AtomicInteger NEXT_HANDLE = new AtomicInteger();
  private static final int FW_STARTED = 11;
  private static final int FW_STOPPED = 12;
  private static final Logger LOG = Logger.getLogger("sys.component");

  public static final Type TYPE = Sys.loadType(BComponent.class);
}
