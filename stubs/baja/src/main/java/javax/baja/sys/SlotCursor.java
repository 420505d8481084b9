// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.List;

/** Walks the slots of a complex: next() moves on, slot()/get() read the current one. */
public class SlotCursor<T extends Slot>
  implements Cursor<BValue>
{
  SlotCursor(BComplex owner, List<T> list)
  {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public boolean next() { return ++index < list.size(); }

  /** Moves on to the next property whose value is of the class; false when there is none. */
  public boolean next(Class<?> cls)
  {
    while (next())
      if (cls.isInstance(get())) return true;
    return false;
  }

  public T slot()
  {
    if (index < 0 || index >= list.size()) throw new CursorException("no current slot");
    return list.get(index);
  }

  public Property property() { return (Property)slot(); }

  @Override
  public BValue get()
  {
    Slot s = slot();
    return s instanceof Property ? owner.get((Property)s) : null;
  }

  private final BComplex owner;
  private final List<T> list;
  private int index = -1;
}
