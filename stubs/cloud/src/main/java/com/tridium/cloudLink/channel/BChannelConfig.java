// Stand-in for the cloud connector core (not here): the configuration of a channel; it finds the
// authenticator and transport of an operation on the channel's connection service (as named by
// its transport information) and queues messages on that transport.
package com.tridium.cloudLink.channel;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.MessageWrapper;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BChannelConfig
  extends BComponent
{
  public static final Property transportInformation = newProperty(0, new BTransportConfig(), null);
  public BTransportConfig getTransportInformation() { return (BTransportConfig)get(transportInformation); }
  public void setTransportInformation(BTransportConfig v) { set(transportInformation, v, null); }

  /** The transport information used for an operation. */
  protected BTransportConfig getTransportConfig(String operationId)
  {
    return getTransportInformation();
  }

  public BAbstractClientAuthenticator getAuthenticator(String operationId)
  {
    return getService().getAuthenticator(getTransportConfig(operationId).getAuthenticatorId());
  }

  public BAbstractTransport getTransport(String operationId)
  {
    String type = getTransportConfig(operationId).getTransportType();
    return getService().getTransports().getTransports().stream()
      .filter(t -> t.getTransportType().equals(type))
      .findFirst()
      .orElseThrow(() -> new IllegalStateException("no " + type + " transport for " + operationId));
  }

  public void enqueueMessage(String operationId, MessageWrapper<? extends IMessage> wrapper)
  {
    getTransport(operationId).enqueue(wrapper);
  }

  /** The queue has no bound, so this never waits. */
  public void blockingEnqueueMessage(String operationId, MessageWrapper<? extends IMessage> wrapper)
  {
    enqueueMessage(operationId, wrapper);
  }

  private BCloudConnectionService getService()
  {
    return ((BAbstractClientChannel)getParent()).getConnectionService()
      .orElseThrow(() -> new IllegalStateException("Unable to locate Cloud Connection Service."));
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChannelConfig.class);
}
