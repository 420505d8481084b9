package com.tridium.cloudLink.honsbp.model;

import com.tridium.cloudLink.BAbstractCloudLinkHandlerFactory;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BModelChannel;
import com.tridium.cloudLink.model.BModelExportPolicy;
import com.tridium.cloudLink.msg.IDeviceInfoHandler;
import com.tridium.cloudLink.msg.ISendModelHandler;
import com.tridium.cloudLink.objectIdentity.BCloudIdManager;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.BAmqpTransport;
import com.tridium.cloudLink.transport.IConnectionCallback;
import com.tridium.cloudLink.util.BRunnableNamedJob;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.BDevice;
import javax.baja.driver.util.BAbstractDescriptor;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BQueryResult;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Cursor;
import javax.baja.sys.CursorException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BIEntity;
import javax.baja.tag.Relation;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(name = "scope", type = "BOrd", defaultValue = "BOrd.make(\"station:|slot:/\")", flags = 5),
    @NiagaraProperty(
        name = "executionTime",
        type = "BTimeTrigger",
        defaultValue = "new BTimeTrigger(BManualTriggerMode.make())",
        override = true
    )
})
public class BNameplateInfoPolicy extends BModelExportPolicy
    implements IConnectionCallback
{
  /*-
  class BNameplateInfoPolicy
  {
    properties
    {
       scope : BOrd
         default {{ BOrd.make("station:|slot:/") }}

       executionTime
         override
         default { new BTimeTrigger(BManualTriggerMode.make()) }
    }
  }
  -*/

  /*+ ------------ BEGIN COMPONENT PREAMBLE ----------- +*/
  /* @generated */
  /* Property "scope" */
  @Generated
  public static final Property scope = newProperty(5, BOrd.make("station:|slot:/"), null);

  /* @generated */
  /* Getter for "scope" */
  @Generated
  public BOrd getScope() { return (BOrd)get(scope); }

  /* @generated */
  /* Setter for "scope" */
  @Generated
  public void setScope(BOrd v) { set(scope, v, null); }

  /* @generated */
  /* Property "executionTime" */
  @Generated
  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);

  /* @generated */
  /* Type */
  @Generated
  @Override
  public Type getType() { return TYPE; }

  @Generated
  public static final Type TYPE = Sys.loadType(BNameplateInfoPolicy.class);

  /* ------------ Policy Methods ------------ */

  @Override
  public Predicate<BComponent> getComponentTypeIncludedInModel()
  {
    return null;
  }

  @Override
  public Predicate<Relation> getRelationTypeIncludeInModel()
  {
    return null;
  }

  /* ------------ END COMPONENT PREAMBLE ----------- */


  @Override
  public final Object fw(int x, Object a, Object b, Object c, Object d)
  {

    switch (x)
    {
      case 11:
      {
        fwStarted();
        break;
      }
      case 12:
      {
        fwStopped();
        break;
      }
    }
    return super.fw(x, a, b, c, d);
  }

  private void fwStarted()
  {
    BModelChannel channel = getChannel();
    if (channel == null)
    {
      log.warning("Channel is null, cannot connect.");
      return;
    }

    connectionService = channel.getConnectionService()
        .orElseThrow(() -> new IllegalStateException("Unable to locate Cloud Connection Service."));
    manager = connectionService.getCloudIdManager();
    linkTo(manager, BCloudIdManager.newCloudIdsAssigned, BAbstractDescriptor.execute);
    connectionService.getTransports().getTransports().forEach(transport ->
    {
      if (transport instanceof BAmqpTransport)
      {
        ((BAmqpTransport) transport).addConnectionCallback(this);
      }
    });
  }

  private void fwStopped()
  {

  }

  /**
   * This method will be executed after a connection to a Cloud channel has been established
   */
  public void onConnect()
  {
    // Assign Cloud IDs
    manager.execute();

    BModelChannel modelChannel = (BModelChannel) connectionService.getChannel("Model");

    // If the Cloud ID Manager has not assigned IDs, the "last.success" will be set to DEFAULT which
    // means that this is the first time connecting. In that case there is no need to ever send it.
    if (!BAbsTime.DEFAULT.equals(manager.getLastSuccess()))
    {
      BNameplateInfoPolicy[] branch = modelChannel.getPolicies().getChildren(BNameplateInfoPolicy.class);
      if (branch.length > 0)
      {
        branch[0].execute();
      }
      else
      {
        log.fine("No Nameplate policy found for the channel.");
      }
    }
  }

  public void onDisconnect()
  {
  }

  @Override
  protected void initialize()
  {
    BOrd queryOrd = BOrd.make("neql:" + DEVICE_TAG + " and not nc:excluded");
    BQueryResult result = (BQueryResult) queryOrd.get(getScope().get(Sys.getStation()));
    cursor = result.cursor();
    cursorDone = false;
  }

  @Override
  protected void cleanup()
  {
    if (cursor != null)
    {
      cursor.close();
      cursor = null;
    }
    hasNext = false;
  }

  @Override
  public boolean hasNext()
  {
    hasNext = false;

    if (!cursorDone)
    {
      try
      {
        if (cursor.next())
        {
          BIEntity moreComp = (BIEntity) cursor.get();
          hasNext = true;
          next = moreComp;
        }
        else
        {
          cursorDone = true;
        }
      }
      catch (CursorException ce)
      {
        log.log(Level.SEVERE, "Error iterating device query for nameplate info", ce);
        cursorDone = true;
      }
    }

    return hasNext;
  }

  @Override
  public Object next()
  {
    if (!hasNext)
    {
      throw new NoSuchElementException("No more elements are available or you did not first call hasNext().");
    }

    if (!BCloudConnectionService.isLicensed(next))
    {
      log.warning(() -> String.format("Device %s is not licensed; it will not be included in the nameplate info", ((BDevice)next).getName()));
      return null;
    }
    else
    {
      return next;
    }
  }

  @Override
  public String getOperationId()
  {
    return IDeviceInfoHandler.getOperationId();
  }

  @Override
  public Map<String, Object> makeModelProperties()
  {
    Map<String, Object> props = new HashMap<>();
    props.put("context", context);
    props.put("policy", this);
    return props;
  }

  @Override
  protected BJob makeJob(Invocation invocation)
  {
    BRunnableNamedJob job = new BRunnableNamedJob(invocation, 1);
    job.setJobName(lex.get("model.nameplateInfoJob.name"));
    return job;
  }

  @Override
  public ISendModelHandler getMessageHandler(BAbstractCloudLinkHandlerFactory msgFactory, BChannelConfig config)
  {
    return (ISendModelHandler) msgFactory.getMessageHandler(IDeviceInfoHandler.class, config);
  }

  // Static fields
  private static final String DEVICE_TAG = "n:device";

  private static final Lexicon lex = Lexicon.make("cloudLinkHonSbp");
  private static final Logger log = Logger.getLogger("cloudLink.honSbp.model.nameplate");

  // Instance Fields
  private BCloudIdManager manager;
  private BCloudConnectionService connectionService;
  protected Cursor<BIEntity> cursor;
  protected boolean cursorDone;
  protected boolean hasNext;
  protected BIEntity next;
}
