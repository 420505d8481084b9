// Stand-in for the cloud connector core (not here): a policy of the model channel that sends part
// of the station's model. Executing it runs, in the job the policy makes, the walk over what the
// policy yields: each item that is not null goes to the policy's message handler, and the message
// goes to the cloud through the channel's transport.
package com.tridium.cloudLink.model;

import com.tridium.cloudLink.BAbstractCloudLinkHandlerFactory;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BModelChannel;
import com.tridium.cloudLink.msg.ISendModelHandler;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.MessageWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.util.BDescriptor;
import javax.baja.job.BJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Relation;
import javax.baja.util.Invocation;

@NiagaraType
public abstract class BModelExportPolicy
  extends BDescriptor
{
  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);
  public BTimeTrigger getExecutionTime() { return (BTimeTrigger)get(executionTime); }

  public static final Action exportModel = newAction(Flags.HIDDEN, null);

  public abstract Predicate<BComponent> getComponentTypeIncludedInModel();

  public abstract Predicate<Relation> getRelationTypeIncludeInModel();

  protected abstract void initialize();

  protected abstract void cleanup();

  public abstract boolean hasNext();

  public abstract Object next();

  public abstract String getOperationId();

  public abstract Map<String, Object> makeModelProperties();

  protected abstract BJob makeJob(Invocation invocation);

  public abstract ISendModelHandler getMessageHandler(BAbstractCloudLinkHandlerFactory msgFactory, BChannelConfig config);

  /** The model channel above the policy, or null. */
  public BModelChannel getChannel()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BModelChannel) return (BModelChannel)p;
    return null;
  }

  @Override
  public void doExecute()
  {
    super.doExecute();
    try
    {
      makeJob(new Invocation(this, exportModel, null, context)).run();
    }
    catch (Exception e)
    {
      log.log(Level.WARNING, "model export failed", e);
    }
  }

  public void doExportModel()
  {
    List<Object> items = new ArrayList<>();
    initialize();
    try
    {
      while (hasNext())
      {
        Object item = next();
        if (item != null) items.add(item);
      }
    }
    finally
    {
      cleanup();
    }
    exported = Collections.unmodifiableList(items);
    if (!items.isEmpty()) send(items);
  }

  private void send(List<Object> items)
  {
    BModelChannel channel = getChannel();
    BCloudConnectionService service = channel == null ? null : channel.getConnectionService().orElse(null);
    if (service == null) return;
    BChannelConfig config = channel.getChannelConfig();
    BAbstractTransport transport = config.getTransport(getOperationId());
    service.getMessageHandlerFactory(channel.getPlatformType(), transport.getTransportType()).ifPresent(factory -> {
      ISendModelHandler handler = getMessageHandler(factory, config);
      items.forEach(handler::add);
      config.enqueueMessage(getOperationId(), new MessageWrapper<>(handler.toMessage(true),
        handler.getFuture(new CompletableFuture<>()), transport.getMessageRetries()));
      transport.notifyPending();
    });
  }

  /** What the last export yielded. */
  public List<Object> getExported() { return exported; }

  protected Context context = new BasicContext();
  private volatile List<Object> exported = Collections.emptyList();
  private static final Logger log = Logger.getLogger("cloudLink.channel.model");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModelExportPolicy.class);
}
