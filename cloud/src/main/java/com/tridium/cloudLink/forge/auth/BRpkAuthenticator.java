package com.tridium.cloudLink.forge.auth;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Authenticates the station to Forge with its registered public key; file uploads of stations
 * registered this way go through the IoT hub.
 */
@NiagaraType
public class BRpkAuthenticator
  extends BAbstractClientAuthenticator
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRpkAuthenticator.class);
}
