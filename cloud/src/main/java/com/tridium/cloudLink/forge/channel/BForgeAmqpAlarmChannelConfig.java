package com.tridium.cloudLink.forge.channel;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.channel.BMultiTransportChannelConfig;
import com.tridium.cloudLink.forge.msg.ForgeMsgConstants;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Configuration of the Forge alarm channel, whose alarm messages go over AMQP; the system is the
 * one its authenticator registered.
 */
@NiagaraType
public class BForgeAmqpAlarmChannelConfig extends BMultiTransportChannelConfig implements IForgeChannelConfig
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
  public static final Type TYPE = Sys.loadType(BForgeAmqpAlarmChannelConfig.class);
}
