// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Receives the events of the components it subscribes to, on the thread that makes them. */
public class Subscriber
{
  public Subscriber() {}

  public static Subscriber make(Consumer<BComponentEvent> handler)
  {
    return new Subscriber()
    {
      @Override
      public void event(BComponentEvent e) { handler.accept(e); }
    };
  }

  public void event(BComponentEvent event) {}

  protected void subscribed(BComponent c, Context cx) {}
  protected void unsubscribed(BComponent c, Context cx) {}

  public void subscribe(BComponent c) { subscribe(c, null); }

  public void subscribe(BComponent c, Context cx)
  {
    if (c == null) return;
    c.subscribe(this);
    if (components.addIfAbsent(c)) subscribed(c, cx);
  }

  public void subscribe(BComponent[] cs)
  {
    for (BComponent c : cs) subscribe(c);
  }

  public void unsubscribe(BComponent c) { unsubscribe(c, null); }

  public void unsubscribe(BComponent c, Context cx)
  {
    if (c == null) return;
    c.unsubscribe(this);
    if (components.remove(c)) unsubscribed(c, cx);
  }

  public void unsubscribeAll()
  {
    for (BComponent c : components) unsubscribe(c);
  }

  public BComponent[] getComponents() { return components.toArray(new BComponent[0]); }

  public boolean isSubscribed(BComponent c) { return components.contains(c); }

  private final CopyOnWriteArrayList<BComponent> components = new CopyOnWriteArrayList<>();
}
