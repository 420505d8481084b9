// Stand-in for the cloud connector core (not here): a platform's message handler factory for one
// transport type: each operation's handler interface is given the class that implements it (a
// class with a constructor taking the channel config).
package com.tridium.cloudLink;

import com.tridium.cloudLink.channel.BChannelConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudLinkHandlerFactory
  extends BAbstractCloudLinkHandlerFactory
{
  public static final Property platformType = newProperty(0, "", null);
  public static final Property transportType = newProperty(0, "", null);

  public BCloudLinkHandlerFactory() {}

  public BCloudLinkHandlerFactory(String platformType, String transportType)
  {
    setString(BCloudLinkHandlerFactory.platformType, platformType, null);
    setString(BCloudLinkHandlerFactory.transportType, transportType, null);
  }

  @Override
  public String getPlatformType() { return getString(platformType); }

  @Override
  public boolean supportsTransport(String type) { return getString(transportType).equals(type); }

  public <T> void register(Class<T> operation, Class<? extends T> handler)
  {
    handlers.put(operation, handler);
  }

  @Override
  public <T> T getMessageHandler(Class<T> operation, BChannelConfig config)
  {
    Class<?> handler = handlers.get(operation);
    if (handler == null)
    {
      throw new IllegalStateException("no handler for " + operation.getSimpleName() + " on " + getPlatformType());
    }
    try
    {
      return operation.cast(handler.getConstructor(BChannelConfig.class).newInstance(config));
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("cannot make " + handler.getName(), e);
    }
  }

  private final Map<Class<?>, Class<?>> handlers = new ConcurrentHashMap<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudLinkHandlerFactory.class);
}
