// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** An enum value with its range carried along. */
public final class BDynamicEnum
  extends BEnum
{
  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }
  public static BDynamicEnum make(BEnum e) { return new BDynamicEnum(e.getOrdinal(), e.getRange()); }
  public static BDynamicEnum make(String tag, BEnumRange range) { return new BDynamicEnum(range.tagToOrdinal(tag), range); }

  @Override
  public int getOrdinal() { return ordinal; }

  @Override
  public String getTag() { return range.getTag(ordinal); }

  @Override
  public BEnumRange getRange() { return range; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal && ((BDynamicEnum)o).range.equals(range);
  }

  @Override
  public int hashCode() { return ordinal; }

  private final int ordinal;
  private final BEnumRange range;

  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
