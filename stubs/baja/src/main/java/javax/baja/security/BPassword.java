// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.security;

import com.tridium.nre.security.SecretChars;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A password value; DEFAULT is the empty, unset password. */
public final class BPassword
  extends BSimple
{
  private BPassword(String value) { this.value = value; }

  public static BPassword make(String value) { return value == null || value.isEmpty() ? DEFAULT : new BPassword(value); }

  public String getValue() { return value; }
  public boolean isDefault() { return this == DEFAULT; }
  public SecretChars getSecretChars() { return new SecretChars(value.toCharArray()); }

  @Override
  public boolean equals(Object o) { return o instanceof BPassword && ((BPassword)o).value.equals(value); }

  @Override
  public int hashCode() { return value.hashCode(); }

  /** Never shows the password. */
  @Override
  public String toString(Context cx) { return isDefault() ? "" : "********"; }

  private final String value;

  public static final BPassword DEFAULT = new BPassword("");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPassword.class);
}
