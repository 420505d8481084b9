package com.tridium.cloudLink.honsbp.schedule;

import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.schedule.BCloudScheduleExportPolicy;
import com.tridium.cloudLink.schedule.BCloudScheduleImportPolicy;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicyContainer;

import java.util.logging.Logger;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A simple component to perform updates to the schedule channel's policies for dealing with multitransport
 *
 */
@NiagaraType
@NiagaraActions({
  @NiagaraAction(name = "updatePolicies"),
  @NiagaraAction(name = "cleanup", flags = 4)
})
public class BHonSbpScheduleChannelUpdater extends BComponent
{
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BScheduleChannel;
  }

  @Override
  public void descendantsStarted() throws Exception
  {
    super.descendantsStarted();
    if (Sys.atSteadyState())
    {
      atSteadyState();
    }
  }

  public void atSteadyState()
  {
    Clock.schedule(this, DELAY_TIME, updatePolicies, null);
  }

  /**
   * Perform the update and then schedule the cleanup after a short delay
   */
  public void doUpdatePolicies()
  {
    log.fine("Checking schedule policy container...");
    BScheduleChannel channel = (BScheduleChannel) getParent();
    BCloudSchedulePolicyContainer container = channel.getPolicies();
    if (container instanceof BHonSbpSchedulePolicyContainer)
    {
      log.fine("Schedule policy container is already updated");
      // Loop through for specific policy type only even though the state of the
      // container doesn't necessarily indicate that the children have been updated.
      // No big deal since this should only happen the first time that the container
      // is set.  After that it doesn't matter.
      Property[] props = container.getDynamicPropertiesArray();
      for (Property prop : props)
      {
        BValue child = container.get(prop);
        BValue newChild = null;
        if (child instanceof BCloudScheduleExportPolicy)
        {
          log.fine(() -> String.format("Moving export policy %s to bidirectional HonSbpSchedulePolicy in the container", prop.getName()));
          newChild = BHonSbpSchedulePolicy.fromExportPolicy((BCloudScheduleExportPolicy) child);
        }
        else if (child instanceof BCloudScheduleImportPolicy)
        {
          log.fine(() -> String.format("Moving import policy %s to bidirectional HonSbpSchedulePolicy in the container", prop.getName()));
          newChild = BHonSbpSchedulePolicy.fromImportPolicy((BCloudScheduleImportPolicy) child);
        }
        else
        {
          log.fine(() -> String.format("Leaving existing policy %s alone as it is already of the correct type", prop.getName()));
        }
        if (newChild != null)
        {
          container.remove(prop.getName());
          // Not sure a null Facets is always valid, so pull the existing facets and pass them in
          container.add(prop.getName(), newChild, container.getFlags(prop), container.getSlotFacets(prop), null);
        }
      }
      log.fine("Finished updating policies in container");
    }
    else
    {
      log.fine("Updating CloudSchedulePolicyContainer to HonSbpSchedulePolicyContainer");
      BCloudSchedulePolicyContainer honContainer = new BHonSbpSchedulePolicyContainer();
      honContainer.setMaxConcurrentExecutions(container.getMaxConcurrentExecutions());
      Property[] props = container.getDynamicPropertiesArray();
      for (Property prop : props)
      {
        BValue newChild;
        BValue child = container.get(prop);
        if (child instanceof BCloudScheduleExportPolicy)
        {
          log.fine(() -> String.format("Moving export policy %s to bidirectional HonSbpSchedulePolicy in the new container", prop.getName()));
          newChild = BHonSbpSchedulePolicy.fromExportPolicy((BCloudScheduleExportPolicy) child);
        }
        else if (child instanceof BCloudScheduleImportPolicy)
        {
          log.fine(() -> String.format("Moving import policy %s to bidirectional HonSbpSchedulePolicy in the new container", prop.getName()));
          newChild = BHonSbpSchedulePolicy.fromImportPolicy((BCloudScheduleImportPolicy) child);
        }
        else
        {
          log.fine(() -> String.format("Moving child %s [%s] to the new container", prop.getName(), child.getType()));
          newChild = child.newCopy(true);
        }
        honContainer.add(prop.getName(), newChild, container.getFlags(prop), container.getSlotFacets(prop), null);
      }
      channel.setPolicies(honContainer);
      log.fine("Finished updating policies into new container");
    }
    cleanupTicket = Clock.schedule(this, DELAY_TIME, cleanup, null);
  }

  /**
   * If the cleanup hasn't been scheduled it is probably called directly, not in response to the schedule
   * updater action.  In that case inform the caller so they know it isn't doing anything.
   */
  public void doCleanup()
  {
    if (cleanupTicket == null)
    {
      log.fine("Cleanup called manually without updating");
    }
    else
    {
      getParent().asComponent().remove(this);
    }
  }

  
  ///////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////
  
  private static final Logger log = Logger.getLogger("cloudLink.channel.schedule");
  private static final BRelTime DELAY_TIME = BRelTime.makeSeconds(1);
  
  private Clock.Ticket cleanupTicket = null;

//region Generated
  @Generated
  public static final Action updatePolicies = newAction(0, null);

  @Generated
  public void updatePolicies()
  {
    invoke(updatePolicies, null, null);
  }

  @Generated
  public static final Action cleanup = newAction(4, null);

  @Generated
  public void cleanup()
  {
    invoke(cleanup, null, null);
  }

  @Override
  @Generated
  public Type getType()
  {
    return TYPE;
  }

  @Generated
  public static final Type TYPE = Sys.loadType(BHonSbpScheduleChannelUpdater.class);
//endregion Generated
}
