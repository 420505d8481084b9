package com.tridium.cloudLink.forge.channel;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.forge.msg.ForgeMsgConstants;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Configuration of a Forge channel whose operations all go through one transport; the system is
 * the one its authenticator registered.
 */
@NiagaraType
public class BForgeMonoTransportChannelConfig extends BChannelConfig implements IForgeChannelConfig
{
  @Override
  public String getSystemGuid()
  {
    BAbstractClientAuthenticator authenticator = getAuthenticator(null);
    return authenticator == null ? "" : authenticator.getSystemId();
  }

  @Override
  public String getSystemType()
  {
    return ForgeMsgConstants.CREATOR_TYPE_NIAGARA;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BForgeMonoTransportChannelConfig.class);
}
