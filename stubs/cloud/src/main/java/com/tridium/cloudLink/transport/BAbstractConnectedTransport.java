// Stand-in for the cloud connector core (not here): a transport with a standing connection, which
// also receives messages; a received message goes to the callback of its route.
package com.tridium.cloudLink.transport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractConnectedTransport
  extends BAbstractTransport
{
  public void addMessageCallback(String route, IMessageCallback callback)
  {
    callbacks.put(route, callback);
  }

  /** The route of a received message. */
  protected abstract String getRoute(IMessage message);

  /** Hand a received message to the callback of its route. */
  protected void received(IMessage message)
  {
    IMessageCallback callback = callbacks.get(getRoute(message));
    if (callback == null)
    {
      log.warning(() -> "no callback for route " + getRoute(message));
      return;
    }
    callback.onMessage(message);
  }

  private final Map<String, IMessageCallback> callbacks = new ConcurrentHashMap<>();
  private static final Logger log = Logger.getLogger("cloudLink.transport");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractConnectedTransport.class);
}
