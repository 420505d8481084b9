// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of permissions: read, write and invoke, each at operator and admin level. */
public final class BPermissions
  extends BSimple
{
  public static final int OPERATOR_READ = 0x01;
  public static final int OPERATOR_WRITE = 0x02;
  public static final int OPERATOR_INVOKE = 0x04;
  public static final int ADMIN_READ = 0x10;
  public static final int ADMIN_WRITE = 0x20;
  public static final int ADMIN_INVOKE = 0x40;

  public static BPermissions make(int bits) { return new BPermissions(bits); }

  private BPermissions(int bits) { this.bits = bits; }

  public int getMask() { return bits; }

  public boolean has(int mask) { return (bits & mask) == mask; }

  /** True when every permission of the other set is in this one. */
  public boolean includes(BPermissions other) { return has(other.bits); }

  public boolean hasOperatorRead() { return has(OPERATOR_READ); }
  public boolean hasOperatorWrite() { return has(OPERATOR_WRITE); }
  public boolean hasOperatorInvoke() { return has(OPERATOR_INVOKE); }
  public boolean hasAdminRead() { return has(ADMIN_READ); }
  public boolean hasAdminWrite() { return has(ADMIN_WRITE); }
  public boolean hasAdminInvoke() { return has(ADMIN_INVOKE); }

  @Override
  public boolean equals(Object o) { return o instanceof BPermissions && ((BPermissions)o).bits == bits; }

  @Override
  public int hashCode() { return bits; }

  @Override
  public String toString() { return "permissions:" + Integer.toHexString(bits); }

  private final int bits;

  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions operatorRead = new BPermissions(OPERATOR_READ);
  public static final BPermissions operatorWrite = new BPermissions(OPERATOR_WRITE);
  public static final BPermissions operatorInvoke = new BPermissions(OPERATOR_INVOKE);
  public static final BPermissions adminRead = new BPermissions(ADMIN_READ);
  public static final BPermissions adminWrite = new BPermissions(ADMIN_WRITE);
  public static final BPermissions adminInvoke = new BPermissions(ADMIN_INVOKE);
  public static final BPermissions all = new BPermissions(0x77);
  public static final BPermissions DEFAULT = none;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissions.class);
}
