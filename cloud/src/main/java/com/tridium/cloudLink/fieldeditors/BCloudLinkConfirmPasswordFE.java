package com.tridium.cloudLink.fieldeditors;

import com.tridium.file.types.bog.BBogSpace;
import com.tridium.workbench.user.BConfirmPasswordFE;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.space.BSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Confirm password field editor that, outside of a bog space, loads a
 * password rebuilt from the actual value of the given password.
 */
@NiagaraType
public class BCloudLinkConfirmPasswordFE extends BConfirmPasswordFE
{
/*+ ------------------------------------------------------------
    BEGIN GENERATED CODE - DO NOT MODIFY BETWEEN HERE AND END
    ------------------------------------------------------------ */

  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BCloudLinkConfirmPasswordFE.class);

/*+ ------------------------------------------------------------
    END GENERATED CODE
    ------------------------------------------------------------ */

  @Override
  protected final void doLoadValue( BObject value, Context cx )
  {
    BSpace valSpace = getCurrentValueSpace();
    if( valSpace instanceof BBogSpace )
    {
      super.doLoadValue( value, cx );
    }
    else
    {
      BPassword password = BPassword.make( AccessController.doPrivileged(
        (PrivilegedAction<String>) ( (BPassword) value )::getValue ) );
      super.doLoadValue( password, cx );
    }
  }
}
