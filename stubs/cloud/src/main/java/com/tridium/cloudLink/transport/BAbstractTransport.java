// Stand-in for the cloud connector core (not here): a transport queues the messages of its
// channels and sends them when told that some are pending.
package com.tridium.cloudLink.transport;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractTransport
  extends BComponent
{
  public static final Property messageRetries = newProperty(0, 2, null);
  public int getMessageRetries() { return getInt(messageRetries); }
  public void setMessageRetries(int v) { setInt(messageRetries, v, null); }

  public abstract String getTransportType();

  public boolean canSend() { return true; }

  public void enqueue(MessageWrapper<? extends IMessage> wrapper) { queue.add(wrapper); }

  /** Send what is queued. */
  public void notifyPending()
  {
    MessageWrapper<? extends IMessage> wrapper;
    while ((wrapper = queue.poll()) != null)
    {
      send(wrapper);
    }
  }

  /** Send one message and complete its future. */
  protected abstract void send(MessageWrapper<? extends IMessage> wrapper);

  private final ConcurrentLinkedQueue<MessageWrapper<? extends IMessage>> queue = new ConcurrentLinkedQueue<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractTransport.class);
}
