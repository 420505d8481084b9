// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Slot flag bits. */
public final class Flags
{
  private Flags() {}

  public static final int READONLY = 0x0001;
  public static final int TRANSIENT = 0x0002;
  public static final int HIDDEN = 0x0004;
  public static final int SUMMARY = 0x0008;
  public static final int ASYNC = 0x0010;
  public static final int OPERATOR = 0x0100;
  public static final int NO_AUDIT = 0x0800;
  public static final int USER_DEFINED_1 = 0x10000000;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
  public static boolean isUserDefined1(BComplex c, Slot s) { return (c.getFlags(s) & USER_DEFINED_1) != 0; }
}
