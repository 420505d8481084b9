// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A numeric simple value. */
public abstract class BNumber
  extends BSimple
{
  public abstract double getDouble();
  public int getInt() { return (int)getDouble(); }
  public long getLong() { return (long)getDouble(); }
  public float getFloat() { return (float)getDouble(); }

  @Override
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && Double.compare(((BNumber)o).getDouble(), getDouble()) == 0;
  }

  @Override
  public int hashCode() { return Double.hashCode(getDouble()); }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}
