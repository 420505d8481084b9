// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** An enum whose values are the static constants of its class; a constant's field name is its tag. */
public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  @Override
  public int getOrdinal() { return ordinal; }

  @Override
  public String getTag()
  {
    for (BFrozenEnum e : values(getClass()))
      if (e == this) return e.tag;
    return String.valueOf(ordinal);
  }

  @Override
  public BEnumRange getRange()
  {
    List<BFrozenEnum> vs = values(getClass());
    int[] ords = new int[vs.size()];
    String[] tags = new String[vs.size()];
    for (int i = 0; i < ords.length; i++) { ords[i] = vs.get(i).ordinal; tags[i] = vs.get(i).tag; }
    return BEnumRange.make(ords, tags);
  }

  /** The constant with the given ordinal. */
  public BFrozenEnum get(int ordinal)
  {
    for (BFrozenEnum e : values(getClass())) if (e.ordinal == ordinal) return e;
    throw new InvalidEnumException(String.valueOf(ordinal));
  }

  /** The constant with the given tag. */
  public BFrozenEnum get(String tag)
  {
    for (BFrozenEnum e : values(getClass())) if (e.tag.equals(tag)) return e;
    throw new InvalidEnumException(tag);
  }

  private static List<BFrozenEnum> values(Class<?> cls)
  {
    List<BFrozenEnum> list = new ArrayList<>();
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !cls.isAssignableFrom(f.getType()) || f.getName().equals("DEFAULT")) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null || list.contains(e)) continue;
        if (e.tag == null) e.tag = f.getName();
        list.add(e);
      }
      catch (ReflectiveOperationException ignore)
      {
      }
    }
    return list;
  }

  private final int ordinal;
  private String tag;

  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);
}
