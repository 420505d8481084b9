// Stand-in for the host framework's editor (the host is not shipped with this code base): the
// field editor of a password with a second field to confirm it. The editor loads a value into it
// with loadValue, the user types into both fields, and saveValue gives the new password when
// both fields match.
package com.tridium.workbench.user;

import javax.baja.security.BPassword;
import javax.baja.space.BSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BConfirmPasswordFE
  extends BWidget
{
  /** Editor side: the space of the value being edited. */
  public void setCurrentValueSpace(BSpace space) { this.space = space; }
  public BSpace getCurrentValueSpace() { return space; }

  public final void loadValue(BObject value, Context cx) { doLoadValue(value, cx); }

  /** Fill both fields with the password. */
  protected void doLoadValue(BObject value, Context cx)
  {
    loaded = (BPassword)value;
    password = confirm = loaded.getValue();
  }

  public final BObject saveValue(Context cx) { return doSaveValue(cx); }

  protected BObject doSaveValue(Context cx)
  {
    if (!password.equals(confirm))
    {
      throw new LocalizableRuntimeException("workbench", "password.confirmMismatch");
    }
    return BPassword.make(password);
  }

  /** The user types into the fields. */
  public void setPasswordText(String text) { password = text; }
  public String getPasswordText() { return password; }
  public void setConfirmText(String text) { confirm = text; }
  public String getConfirmText() { return confirm; }

  /** The password last loaded. */
  public BPassword getLoadedValue() { return loaded; }

  private BSpace space;
  private BPassword loaded;
  private String password = "";
  private String confirm = "";

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConfirmPasswordFE.class);
}
