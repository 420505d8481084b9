// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.Arrays;

/** The ordinals and tags an enum may take. */
public final class BEnumRange
  extends BSimple
{
  private BEnumRange(int[] ordinals, String[] tags) { this.ordinals = ordinals; this.tags = tags; }

  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return new BEnumRange(ords, tags.clone());
  }

  public static BEnumRange make(int[] ordinals, String[] tags) { return new BEnumRange(ordinals.clone(), tags.clone()); }

  public static BEnumRange make(BFrozenEnum e) { return e.getRange(); }

  /** The range of a frozen enum type. */
  public static BEnumRange make(Type type) { return ((BFrozenEnum)type.getInstance()).getRange(); }

  public int[] getOrdinals() { return ordinals.clone(); }

  public boolean isOrdinal(int ordinal)
  {
    for (int o : ordinals) if (o == ordinal) return true;
    return false;
  }

  public String getTag(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return tags[i];
    return String.valueOf(ordinal);
  }

  public int tagToOrdinal(String tag)
  {
    for (int i = 0; i < tags.length; i++) if (tags[i].equals(tag)) return ordinals[i];
    throw new InvalidEnumException(tag);
  }

  public BEnum get(int ordinal) { return BDynamicEnum.make(ordinal, this); }
  /** The value of the ordinal; the boolean is whether an ordinal outside the range may be made. */
  public BEnum get(int ordinal, boolean dynamic) { return get(ordinal); }

  /** The value of the tag. */
  public BEnum get(String tag) { return get(tagToOrdinal(tag)); }


  @Override
  public boolean equals(Object o)
  {
    return o instanceof BEnumRange && Arrays.equals(((BEnumRange)o).ordinals, ordinals) && Arrays.equals(((BEnumRange)o).tags, tags);
  }

  @Override
  public int hashCode() { return Arrays.hashCode(tags); }

  @Override
  public String toString(Context cx) { return String.join(",", tags); }

  private final int[] ordinals;
  private final String[] tags;

  public static final BEnumRange DEFAULT = new BEnumRange(new int[0], new String[0]);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
