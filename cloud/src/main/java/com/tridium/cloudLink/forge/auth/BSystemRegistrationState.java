package com.tridium.cloudLink.forge.auth;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Where the station's system stands in its registration with Forge.
 */
@NiagaraType
public final class BSystemRegistrationState
  extends BFrozenEnum
{
  public static final BSystemRegistrationState unregistered = new BSystemRegistrationState(0);
  public static final BSystemRegistrationState pending = new BSystemRegistrationState(1);
  public static final BSystemRegistrationState registered = new BSystemRegistrationState(2);
  public static final BSystemRegistrationState DEFAULT = unregistered;

  private BSystemRegistrationState(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemRegistrationState.class);
}
