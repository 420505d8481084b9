// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A slot holding a value. */
public final class Property
  extends Slot
{
  Property(int flags, BValue defaultValue, BFacets facets)
  {
    super(flags, facets);
    this.defaultValue = defaultValue;
  }

  public BValue getDefaultValue() { return defaultValue; }

  public Type getType() { return defaultValue == null ? BValue.TYPE : defaultValue.getType(); }

  public int getFlags() { return flags; }

  final BValue defaultValue;
}
