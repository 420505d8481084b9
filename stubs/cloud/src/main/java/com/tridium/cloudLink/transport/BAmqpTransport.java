// Stand-in for the cloud connector core (not here): the AMQP transport. It connects to the
// broker at its brokerAddress setting (on this machine: a localcloud.LocalAmqpBroker), sends each
// message on the sender link and hands received messages to the callback of their route,
// "ObjectType.ObjectVersion" of the message's properties.
package com.tridium.cloudLink.transport;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import localcloud.LocalAmqpBroker;

@NiagaraType
public class BAmqpTransport
  extends BAbstractConnectedTransport
{
  public static final Property brokerAddress = newProperty(0, "", null);
  public String getBrokerAddress() { return getString(brokerAddress); }
  public void setBrokerAddress(String v) { setString(brokerAddress, v, null); }

  public static final Property senderLink = newProperty(0, "", null);
  public String getSenderLink() { return getString(senderLink); }
  public void setSenderLink(String v) { setString(senderLink, v, null); }

  @Override
  public String getTransportType() { return "AMQP"; }

  public void addConnectionCallback(IConnectionCallback callback) { connectionCallbacks.add(callback); }

  @Override
  public boolean canSend() { return broker != null; }

  /** Connect to the broker and tell the connection callbacks. */
  public void connect()
    throws IOException
  {
    LocalAmqpBroker found = LocalAmqpBroker.find(getBrokerAddress());
    if (found == null)
    {
      throw new IOException("no broker at " + getBrokerAddress());
    }
    broker = found;
    broker.connect(this::received);
    connectionCallbacks.forEach(IConnectionCallback::onConnect);
  }

  public void disconnect()
  {
    if (broker != null)
    {
      broker.disconnect();
      broker = null;
      connectionCallbacks.forEach(IConnectionCallback::onDisconnect);
    }
  }

  @Override
  public void stopped()
    throws Exception
  {
    disconnect();
    super.stopped();
  }

  @Override
  protected String getRoute(IMessage message)
  {
    AmqpMessage amqp = (AmqpMessage)message;
    return String.valueOf(amqp.getProperties().get("ObjectType")) + '.' + amqp.getProperties().get("ObjectVersion");
  }

  @Override
  protected void send(MessageWrapper<? extends IMessage> wrapper)
  {
    LocalAmqpBroker to = broker;
    if (to == null || !(wrapper.getMessage() instanceof AmqpMessage))
    {
      wrapper.getFuture().completeExceptionally(new IOException(to == null ? "not connected" : "not an AMQP message"));
      return;
    }
    AmqpMessage message = (AmqpMessage)wrapper.getMessage();
    to.publish(getSenderLink(), message);
    wrapper.getFuture().complete(() -> message.getBody());
  }

  private final List<IConnectionCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
  private volatile LocalAmqpBroker broker;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAmqpTransport.class);
}
