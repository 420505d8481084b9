package com.tridium.cloudLink.forge.auth;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.transport.BAmqpConfiguration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Authenticates the station to Forge with the device certificate Forge signed at registration
 * (see {@link ForgeCsrResponse}); it keeps the AMQP configuration Forge chose for the system.
 */
@NiagaraType
public class BForgeCertificateAuthenticator
  extends BAbstractClientAuthenticator
{
  public static final Property amqpConfiguration = newProperty(0, makeIotHubAmqpConfiguration(), null);
  public BAmqpConfiguration getAmqpConfiguration() { return (BAmqpConfiguration)get(amqpConfiguration); }
  public void setAmqpConfiguration(BAmqpConfiguration v) { set(amqpConfiguration, v, null); }

  /**
   * The AMQP configuration of a system whose messages go through the IoT hub.
   */
  public static BAmqpConfiguration makeIotHubAmqpConfiguration()
  {
    return (BAmqpConfiguration)ForgeConstants.DEFAULT_AMQP_CONFIG.newCopy(true);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BForgeCertificateAuthenticator.class);
}
