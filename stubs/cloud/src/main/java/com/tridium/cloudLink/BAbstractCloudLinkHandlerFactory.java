// Stand-in for the cloud connector core (not here): makes the message handler of an operation for
// one cloud platform.
package com.tridium.cloudLink;

import com.tridium.cloudLink.channel.BChannelConfig;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractCloudLinkHandlerFactory
  extends BComponent
{
  public abstract String getPlatformType();

  public abstract boolean supportsTransport(String transportType);

  /** A new handler of the operation's interface for the channel config. */
  public abstract <T> T getMessageHandler(Class<T> operation, BChannelConfig config);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractCloudLinkHandlerFactory.class);
}
