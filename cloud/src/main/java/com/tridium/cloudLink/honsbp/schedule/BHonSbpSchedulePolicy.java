/*
 * Keeps a readable control schedule, an optional writable control schedule, an optional device
 * schedule export and the cloud in step, as a component whose actions run under one shared lock.
 * validatePolicyReferences resolves the three references into cached fields, raises a fault when
 * one is wrong, switches the device import extension and export to manual triggers, and subscribes
 * to the writable schedule. post lets sendToCloud, receiveFromCloud and syncSchedule through only
 * when the policy is operational and idle, marking it pending first. Each do-method then takes
 * syncLock, so the nested doSendToCloud calls re-enter the lock their caller already holds. Edits
 * to the writable schedule's lastModified are debounced by the inner subscriber into one
 * syncSchedule call 100 ms after the last edit.
 */
package com.tridium.cloudLink.honsbp.schedule;

import com.tridium.clUtils.util.TagUtil;
import com.tridium.cloudLink.schedule.BCloudScheduleExportPolicy;
import com.tridium.cloudLink.schedule.BCloudScheduleImportPolicy;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BIFromCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BIToCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.CloudScheduleReceiveResult;
import com.tridium.cloudLink.util.BCompletableFutureWrapper;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import javax.baja.control.trigger.BIntervalTriggerMode;
import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.naming.BOrd;
import javax.baja.naming.NullOrdException;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnknownSchemeException;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Lexicon;

/**
 * BHonSbpSchedulePolicy implements a bidirectional schedule policy. It uses two schedule
 * references:
 * <ul>
 *     <li><b>scheduleReference</b> (inherited): schedule which is read and sent to the cloud</li>
 *     <li><b>writableScheduleReference</b>: schedule which is updated with cloud schedule values,
 *     will be null if this policy is only used to update the cloud</li>
 * </ul>
 * An optional <b>deviceExportReference</b> points at the schedule export used to write the
 * schedule to a device.
 */
@NiagaraType
@NiagaraProperty(
    name = "writableScheduleReference",
    type = "BOrd",
    defaultValue = "BOrd.NULL",
    facets = @Facet(
        name = "BFacets.TARGET_TYPE",
        value = "BString.make(\"schedule:ControlSchedule\")"
    )
)
@NiagaraProperty(
  name = "deviceExportReference",
  type = "BOrd",
  defaultValue = "BOrd.NULL",
  facets = @Facet(
    name = "BFacets.TARGET_TYPE",
    value = "BString.make(\"driver:ScheduleExport\")"
  )
)
@NiagaraProperty(
    name = "executionTime",
    type = "BTimeTrigger",
    defaultValue = "new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.makeMinutes(5)))",
    override = true
)
@NiagaraProperty(
    name = "cloudVersion",
    type = "BAbsTime",
    defaultValue = "BAbsTime.NULL",
    flags = 9
)
@NiagaraProperty(
    name = "policyMode",
    type = "BSchedulePolicyMode",
    defaultValue = "BSchedulePolicyMode.DEFAULT",
    flags = 264
)
@NiagaraAction(
    name = "sendToCloud",
    parameterType = "BBoolean",
    defaultValue = "BBoolean.FALSE",
    returnType = "BCompletableFutureWrapper",
    flags = 4
)
@NiagaraAction(
    name = "receiveFromCloud",
    parameterType = "BString",
    defaultValue = "BString.DEFAULT",
    returnType = "BCompletableFutureWrapper",
    flags = 4,
    facets = @Facet(
    name = "BFacets.MULTI_LINE",
    value = "BBoolean.TRUE"
)
)
@NiagaraAction(
  name = "syncSchedule",
  flags = 20
)
public class BHonSbpSchedulePolicy
    extends BCloudSchedulePolicy
    implements BIToCloudSchedulePolicy, BIFromCloudSchedulePolicy
{

    ////////////////////////////////////////////////////////////////
    // Property "writableScheduleReference"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code writableScheduleReference} property.
     * @see #getWritableScheduleReference
     * @see #setWritableScheduleReference
     */
    @SuppressWarnings("deprecation")
    public static final Property writableScheduleReference = newProperty(0, BOrd.NULL, BFacets.make("targetType", BString.make("schedule:ControlSchedule")));
    
    /**
     * Get the {@code writableScheduleReference} property.
     * @see #writableScheduleReference
     */
    public BOrd getWritableScheduleReference() { return (BOrd)get(writableScheduleReference); }
    
    /**
     * Set the {@code writableScheduleReference} property.
     * @see #writableScheduleReference
     */
    public void setWritableScheduleReference(BOrd v) { set(writableScheduleReference, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "deviceExportReference"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code deviceExportReference} property.
     * @see #getDeviceExportReference
     * @see #setDeviceExportReference
     */
    @SuppressWarnings("deprecation")
    public static final Property deviceExportReference = newProperty(0, BOrd.NULL, BFacets.make("targetType", BString.make("driver:ScheduleExport")));
    
    /**
     * Get the {@code deviceExportReference} property.
     * @see #deviceExportReference
     */
    public BOrd getDeviceExportReference() { return (BOrd)get(deviceExportReference); }
    
    /**
     * Set the {@code deviceExportReference} property.
     * @see #deviceExportReference
     */
    public void setDeviceExportReference(BOrd v) { set(deviceExportReference, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "executionTime"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code executionTime} property.
     * @see #getExecutionTime
     * @see #setExecutionTime
     */
    @SuppressWarnings("deprecation")
    public static final Property executionTime = newProperty(0, new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.makeMinutes(5))), null);
    
    ////////////////////////////////////////////////////////////////
    // Property "cloudVersion"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code cloudVersion} property.
     * @see #getCloudVersion
     * @see #setCloudVersion
     */
    @SuppressWarnings("deprecation")
    public static final Property cloudVersion = newProperty(9, BAbsTime.NULL, null);
    
    /**
     * Get the {@code cloudVersion} property.
     * @see #cloudVersion
     */
    public BAbsTime getCloudVersion() { return (BAbsTime)get(cloudVersion); }
    
    /**
     * Set the {@code cloudVersion} property.
     * @see #cloudVersion
     */
    public void setCloudVersion(BAbsTime v) { set(cloudVersion, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "policyMode"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code policyMode} property.
     * @see #getPolicyMode
     * @see #setPolicyMode
     */
    @SuppressWarnings("deprecation")
    public static final Property policyMode = newProperty(264, BSchedulePolicyMode.DEFAULT, null);
    
    /**
     * Get the {@code policyMode} property.
     * @see #policyMode
     */
    public BSchedulePolicyMode getPolicyMode() { return (BSchedulePolicyMode)get(policyMode); }
    
    /**
     * Set the {@code policyMode} property.
     * @see #policyMode
     */
    public void setPolicyMode(BSchedulePolicyMode v) { set(policyMode, v, null); }

    ////////////////////////////////////////////////////////////////
    // Action "sendToCloud"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code sendToCloud} action.
     * @see #sendToCloud(BBoolean parameter)
     */
    @SuppressWarnings("deprecation")
    public static final Action sendToCloud = newAction(4, BBoolean.FALSE, null);
    
    /**
     * Invoke the {@code sendToCloud} action.
     * @see #sendToCloud
     */
    @Override
    public BCompletableFutureWrapper sendToCloud(BBoolean parameter) { return (BCompletableFutureWrapper)invoke(sendToCloud, parameter, null); }
    
    ////////////////////////////////////////////////////////////////
    // Action "receiveFromCloud"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code receiveFromCloud} action.
     * @see #receiveFromCloud(BString parameter)
     */
    @SuppressWarnings("deprecation")
    public static final Action receiveFromCloud = newAction(4, BString.DEFAULT, BFacets.make("multiLine", BBoolean.TRUE));
    
    /**
     * Invoke the {@code receiveFromCloud} action.
     * @see #receiveFromCloud
     */
    @Override
    public BCompletableFutureWrapper receiveFromCloud(BString parameter) { return (BCompletableFutureWrapper)invoke(receiveFromCloud, parameter, null); }
    
    ////////////////////////////////////////////////////////////////
    // Action "syncSchedule"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code syncSchedule} action.
     * @see #syncSchedule()
     */
    @SuppressWarnings("deprecation")
    public static final Action syncSchedule = newAction(20, null);
    
    /**
     * Invoke the {@code syncSchedule} action.
     * @see #syncSchedule
     */
    public void syncSchedule() { invoke(syncSchedule, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
    public Type getType() { return TYPE; }
    // Resolved once when the class loads and returned by getType.
    @SuppressWarnings("hiding")
    public static final Type TYPE = Sys.loadType(BHonSbpSchedulePolicy.class);
    
////////////////////////////////////////////////////////////////
// Static factory methods
////////////////////////////////////////////////////////////////

    public static BHonSbpSchedulePolicy fromExportPolicy(BCloudScheduleExportPolicy exportPolicy)
    {
        // Converts a push-only export policy: its status, timing and readable reference carry
        // over, and the writable reference stays null, so the new policy only sends to the cloud.
        BHonSbpSchedulePolicy policy = new BHonSbpSchedulePolicy();
        policy.setState(exportPolicy.getState());
        policy.setEnabled(exportPolicy.getEnabled());
        // A fresh copy of the trigger is made so the new policy owns its own trigger component
        // instead of the one parented under the old policy.
        policy.setExecutionTime(exportPolicy.getExecutionTime().newCopy(true).as(BTimeTrigger.class));
        policy.setLastAttempt(exportPolicy.getLastAttempt());
        policy.setLastSuccess(exportPolicy.getLastSuccess());
        policy.setLastFailure(exportPolicy.getLastFailure());
        policy.setFaultCause(exportPolicy.getFaultCause());
        policy.setScheduleReference(exportPolicy.getScheduleReference());
        // The export policy's subordinate version becomes this policy's cloudVersion.
        policy.setCloudVersion(exportPolicy.getSubordinateVersion());

        return policy;
    }

    // Converts an import policy: the one schedule it pointed at becomes both the readable and the
    // writable schedule, so cloud values land in the same schedule that is read back and sent.
    public static BHonSbpSchedulePolicy fromImportPolicy(BCloudScheduleImportPolicy importPolicy)
    {
        BHonSbpSchedulePolicy policy = new BHonSbpSchedulePolicy();
        policy.setState(importPolicy.getState());
        policy.setEnabled(importPolicy.getEnabled());
        policy.setExecutionTime(importPolicy.getExecutionTime().newCopy(true).as(BTimeTrigger.class));
        policy.setLastAttempt(importPolicy.getLastAttempt());
        policy.setLastSuccess(importPolicy.getLastSuccess());
        policy.setLastFailure(importPolicy.getLastFailure());
        policy.setFaultCause(importPolicy.getFaultCause());
        policy.setScheduleReference(importPolicy.getScheduleReference());
        policy.setWritableScheduleReference(importPolicy.getScheduleReference());
        // The import policy's supervisor version is carried over as cloudVersion.
        policy.setCloudVersion(importPolicy.getSupervisorVersion());

        return policy;
    }

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

    /**
     * Handle property changes
     * {@inheritDoc}
     */
    @SuppressWarnings("Duplicates")
    @Override
    public void changed(Property property, Context context)
    {
        // Property changes do nothing until the component is running, so no references are
        // validated and no flags are touched before then.
        if (!isRunning())
        {
            return;
        }

        super.changed(property, context);

        // A new writable target invalidates the cached references, so they are resolved again, and
        // the stored version is cleared because it belonged to the previous target.
        if (property.equals(writableScheduleReference))
        {
            validatePolicyReferences();
            setCloudVersion(BAbsTime.NULL);
            log.info(() -> String.format("The schedule policy %s writable schedule reference has changed, clearing associated version property", getDisplayName(null)));
        }
        // The same handling applies when the export reference changes, since the cached export and
        // its fault state depend on it.
        if (property.equals(deviceExportReference))
        {
            validatePolicyReferences();
            setCloudVersion(BAbsTime.NULL);
            log.info(() -> String.format("The schedule policy %s schedule export reference has changed, clearing associated version property", getDisplayName(null)));
        }
        // Switching mode locks or unlocks the readable schedule for editing through its slot flags
        // in its parent; the writable schedule is not touched here.
        if (property.equals(policyMode))
        {
            try
            {
                BObject target = getScheduleReference().get();
                BAbstractSchedule schedule = (BAbstractSchedule) target;
                BComplex parent = schedule.getParent();
                Property scheduleProp = schedule.getPropertyInParent();
                int currentFlags = parent.getFlags(scheduleProp);
                // Only the READONLY bit changes: if the slot held just HIDDEN, CloudSourceMode
                // gives HIDDEN|READONLY, and any other mode turns it back into HIDDEN alone.
                parent.setFlags(scheduleProp,
                    (getPolicyMode() == BSchedulePolicyMode.CloudSourceMode) ? currentFlags | Flags.READONLY : currentFlags & ~Flags.READONLY);
           }
           catch(NullOrdException | UnknownSchemeException | SyntaxException | UnresolvedException e)
           {
               // An unresolvable schedule reference is only logged; the new mode value itself
               // stays set.
               log.info(() -> String.format("The schedule reference for policy %s is invalid: %s",
                     getDisplayName(null), e.getMessage()));
           }
        }
    }

    /**
     * Unsubscribe schedule subscriber
     */
    @Override
    public void stopped()
        throws Exception
    {
        // Dropping the subscription stops edits to the writable schedule from scheduling further
        // syncs after the policy has stopped.
        super.stopped();
        scheduleSubscriber.unsubscribeAll();
    }

////////////////////////////////////////////////////////////////
// Subclass Abstracts
////////////////////////////////////////////////////////////////

    /**
     * Validate configuration of the schedule policy, and resolve BOrds.
     * @return BControlSchedule if the Readable schedule is resolved
     */
    @Override
    public BControlSchedule validatePolicyReferences()
    {
        // The old subscription and cached targets are dropped first, so a target from an earlier
        // reference is never kept when the new one fails to resolve.
        scheduleSubscriber.unsubscribeAll();
        writableSchedule = null;
        deviceExport = null;

        // An empty string means no fault; each check below sets it to a lexicon message on
        // failure, and later checks test it before running.
        String faultCause = "";
        // The base class resolves scheduleReference; a null result means the readable schedule
        // could not be used.
        readableSchedule = super.validatePolicyReferences();

        if (readableSchedule != null)
        {
            try
            {
                // The readable schedule's device import extension, if any; it stays null for a
                // schedule that is not fed from a device.
                scheduleImport = BScheduleDeviceExt.getExt(readableSchedule);

                BOrd writableScheduleRef  = getWritableScheduleReference();
                // A null writable reference is not a fault: the policy then works push-only, and
                // doExecute sends to the cloud itself.
                if(writableScheduleRef.isNull())
                {
                    log.fine(() -> String.format("Writable schedule reference for policy %s is null; schedule cannot be written from cloud", getSlotPath()));
                }
                else
                {
                    BObject target = writableScheduleRef.get();
                    if (target instanceof BControlSchedule)
                    {
                        BControlSchedule writable = (BControlSchedule) target;
                        // The writable schedule is only accepted, and only subscribed to, when it
                        // carries a cloud ID tag.
                        if (TagUtil.getCloudIdString(writable).isPresent())
                        {
                            writableSchedule = writable;
                            scheduleSubscriber.subscribe(writableSchedule);
                        }
                        else
                        {
                            // writableScheduleReference does not have the proper cloud ID
                            faultCause = lex.getText("schedule.policy.writableReference.noCloudId");
                        }
                    }
                    else
                    {
                        // writableScheduleReference is not resolving to the proper class type
                        faultCause = lex.getText("schedule.policy.writableReference.classType");
                    }
                }


                // The export is only looked at when the writable checks passed and the readable
                // schedule has an import extension, because writing to the device goes with
                // reading back from it.
                if (faultCause.isEmpty() && scheduleImport != null)
                {
                    BOrd exportRef = getDeviceExportReference();
                    // A null export reference is logged but raises no fault; deviceExport then
                    // stays null and device writes are skipped.
                    if (exportRef.isNull())
                    {
                        log.fine(() -> String.format("Schedule export reference for policy %s is null but readable schedule has a schedule import extension; schedule cannot be written to device", getSlotPath()));
                    }
                    else
                    {
                        BObject exportTarget = exportRef.get();
                        if (exportTarget instanceof BScheduleExport)
                        {
                            // Like the writable schedule, the export must carry a cloud ID tag
                            // before it is cached.
                            if (TagUtil.getCloudIdString(exportTarget).isPresent())
                            {
                                deviceExport = (BScheduleExport) exportTarget;
                            }
                            else
                            {
                                // deviceExportReference does not have the proper cloud ID
                                faultCause = lex.getText("schedule.policy.export.noCloudId");
                            }
                        }
                        else
                        {
                            // deviceExportReference is not resolving to the proper class type
                            faultCause = lex.getText("schedule.policy.export.classType");
                        }
                    }
                }
            }
            catch(Exception refException)
            {
                // Any exception while resolving either reference becomes one generic
                // unresolved-references fault.
                faultCause = lex.getText("schedule.policy.references.unresolved");
            }

            // With valid references, the import extension and export get manual triggers so they
            // run only when this policy's methods call doExecute, not on their own timers.
            if (faultCause.isEmpty())
            {
                if (scheduleImport != null)
                {
                    // Override the execution time
                    scheduleImport.setExecutionTime(new BTimeTrigger(BManualTriggerMode.make()));
                }

                if (deviceExport != null)
                {
                    // Override the execution time
                    deviceExport.setExecutionTime(new BTimeTrigger(BManualTriggerMode.make()));
                }
            }

            // Set the fault cause
            setFault(faultCause, !faultCause.isEmpty());
        }
        else
        {
            // Clear local references
            writableSchedule = null;
            // With no readable schedule, every cached target is cleared and setFault is not called
            // here.
            deviceExport = null;
            scheduleImport = null;
        }

        // Callers get the readable schedule only when no fault was found; null means the readable
        // schedule is missing or another reference is wrong.
        return faultCause.isEmpty() ? readableSchedule : null;
    }

    /**
     * Get the writable schedule updated from the cloud
     * @return {@link BControlSchedule}
     */
    public Optional<BControlSchedule> getFromCloudSchedule() { return Optional.ofNullable(writableSchedule); }

    /**
     * Get the readable schedule sent to the cloud
     * @return {@link BControlSchedule}
     */
    public Optional<BControlSchedule> getToCloudSchedule() { return Optional.ofNullable(readableSchedule); }

    /**
     * Get the device schedule export
     * @return {@link BScheduleExport}
     */
    private Optional<BScheduleExport> getDeviceExport() { return Optional.ofNullable(deviceExport); }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

    /**
     * Record the attempt and mark the policy pending when posting a policy action
     * {@inheritDoc}
     * @param action The Action to invoke.
     * @param arg The argument to the Action, or null if n/a.
     * @param cx  Context to invoke the Action in.
     * @return {@link IFuture}
     */
    @SuppressWarnings({"Duplicates", "SpellCheckingInspection"})
    @Override
    public IFuture post(Action action, BValue arg, Context cx)
    {
        // Stays null for a gated action that is dropped; other actions get whatever the base class
        // returns.
        IFuture rc = null;

        // Only the three schedule actions go through the idle check; all other actions go straight
        // to the base class.
        if (action.equals(sendToCloud) || action.equals(receiveFromCloud) || action.equals(syncSchedule))
        {
            // A request arriving while the policy is unoperational, or while another request is
            // still pending or running, is dropped and null is returned rather than queued.
            if (isUnoperational())
            {
                return null;
            }
            else if (getState() != BDescriptorState.idle)
            {
                return null;
            }

            // The attempt time and pending state are set before handing off, so a second request
            // posted right after this one sees a non-idle state and is dropped.
            setLastAttempt(Clock.time());
            setState(BDescriptorState.pending);

            rc = postExecute(action, arg, cx);
        }
        else
        {
            rc = super.post(action, arg, cx);
        }
        return rc;
    }

    // The periodic run: refresh the readable schedule from its device, mirror it into the writable
    // schedule, and push to the cloud only when there is no writable schedule.
    public void doExecute()
    {
        log.fine(() -> String.format("Executing HonSBP Schedule Policy %s on thread %s", getSlotPath(), Thread.currentThread().getName()));

        try
        {
            // The wait is bounded at LOCK_WAIT_TIME_SEC (5 s); if another action still holds the
            // lock after that, the run is failed instead of blocking.
            if(syncLock.tryLock(LOCK_WAIT_TIME_SEC, TimeUnit.SECONDS))
            {
                try
                {
                    // Running the readable schedule's import extension first pulls the latest
                    // device values before anything is copied or sent.
                    getToCloudSchedule().
                            flatMap(exportSchedule -> Optional.ofNullable(BScheduleDeviceExt.getExt(exportSchedule))).
                            ifPresent(BScheduleImportExt::doExecute);
                    // The writable schedule takes the readable schedule's content; if that changes
                    // its lastModified, the subscriber schedules a syncSchedule 100 ms later.
                    getFromCloudSchedule().ifPresent(importSchedule -> importSchedule.copyFrom(readableSchedule, new BasicContext()));

                    // With a writable schedule present, nothing is sent here; the send comes from
                    // receive or sync instead.
                    if (writableSchedule == null)
                    {
                        // Push the schedule to the cloud
                        doSendToCloud(BBoolean.TRUE);
                    }

                    executeOk();
                }
                finally
                {
                    // Releasing in finally keeps the lock free even when a step throws; executeOk
                    // is skipped in that case.
                    syncLock.unlock();
                }
            }
            else
            {
                String msg = lex.getText("schedule.policy.cannotGetLockForExecute", new Object[]{getName()});
                executeFail(msg);
                log.fine(msg);
            }
        }
        catch(InterruptedException interrupted)
        {
            String msg = lex.getText("schedule.policy.cannotGetLockForExecute", new Object[]{getName()});
            executeFail(msg);
            log.fine(msg);
        }
    }

    // Wraps doSend in syncLock; when called from another do-method on the same thread, the
    // reentrant lock is taken a second time and released again here.
    public BCompletableFutureWrapper doSendToCloud(BBoolean force)
    {
        log.fine(() -> String.format("Sending HonSBP Schedule Policy %s schedule config to cloud on thread %s", getSlotPath(), Thread.currentThread().getName()));

        try
        {
            // A lock timeout or interrupt marks the run failed and falls through to the
            // completed-false result below.
            if (syncLock.tryLock(LOCK_WAIT_TIME_SEC, TimeUnit.SECONDS))
            {
                try
                {
                    return doSend(force);
                }
                finally
                {
                    syncLock.unlock();
                }
            }
            else
            {
                String msg = lex.getText("schedule.policy.cannotGetLockForRead", new Object[]{getName()});
                executeFail(msg);
                log.fine(msg);
            }
        }
        catch(InterruptedException interrupted)
        {
            String msg = lex.getText("schedule.policy.cannotGetLockForRead", new Object[]{getName()});
            executeFail(msg);
            log.fine(msg);
        }

        // Only reached when the lock was not taken; the caller then sees a future already
        // completed with false.
        return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(false));
    }

    // Applies a schedule sent from the cloud, writes it on to the device, reads the device back
    // into the readable schedule, and sends the result to the cloud.
    public BCompletableFutureWrapper doReceiveFromCloud(BString icsString)
    {
        // In StationSourceMode the station is the source of truth, so the text is rejected before
        // the lock is taken and a Fail result is returned.
        if (getPolicyMode() == BSchedulePolicyMode.StationSourceMode)
        {
            // Cloud values are not accepted in Station Source Mode
            log.info("Schedule receive is not allowed for policy in Station Source Mode");
            return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(new CloudScheduleReceiveResult("Fail", "Schedule policy in Station Source Mode")));
        }

        log.fine(() -> String.format("Receiving schedule configuration for HonSBP Schedule Policy %s on thread %s",
                getSlotPath(), Thread.currentThread().getName()));

        try
        {
            if (syncLock.tryLock(LOCK_WAIT_TIME_SEC, TimeUnit.SECONDS))
            {
                try
                {
                    // The receive result is kept and returned as-is, whatever the device and cloud
                    // steps below do.
                    BCompletableFutureWrapper result = doReceive(icsString);
                    // The export runs before the import extension so the readback below sees what
                    // was just written to the device.
                    getDeviceExport().ifPresent(BScheduleExport::doExecute);

                    // Restore readable schedule based on new values
                    getToCloudSchedule().
                            flatMap(exportSchedule -> Optional.ofNullable(BScheduleDeviceExt.getExt(exportSchedule))).
                            ifPresent(BScheduleImportExt::doExecute);

                    // Push the schedule to the cloud
                    doSendToCloud(BBoolean.TRUE);

                    // The lock is released in finally after the forced send has been started.
                    return result;
                }
                finally
                {
                    syncLock.unlock();
                }
            }
            else
            {
                // On a lock timeout the result is a completed false rather than a receive result.
                String msg = lex.getText("schedule.policy.cannotGetLockForWrite", new Object[]{getName()});
                executeFail(msg);
                log.fine(msg);
            }
        }
        catch(InterruptedException interrupted)
        {
            String msg = lex.getText("schedule.policy.cannotGetLockForWrite", new Object[]{getName()});
            executeFail(msg);
            log.fine(msg);
        }

        return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(false));
    }

    // Runs when the subscriber's debounce timer fires after the writable schedule changes: write
    // to the device, read it back, then force a cloud send.
    public void doSyncSchedule()
    {
        log.fine(() -> String.format("Syncing HonSBP Schedule Policy %s schedule configuration on thread %s", getSlotPath(), Thread.currentThread().getName()));

        try
        {
            if (syncLock.tryLock(LOCK_WAIT_TIME_SEC, TimeUnit.SECONDS))
            {
                try
                {
                    // Export first, then import, so the readable schedule reflects what the device
                    // actually accepted before it is sent.
                    getDeviceExport().ifPresent(BScheduleExport::doExecute);
                    getToCloudSchedule().
                            flatMap(exportSchedule -> Optional.ofNullable(BScheduleDeviceExt.getExt(exportSchedule))).
                            ifPresent(BScheduleImportExt::doExecute);
                    doSendToCloud(BBoolean.TRUE);
                }
                finally
                {
                    syncLock.unlock();
                }
            }
            else
            {
                // Lock failures are reported as sync failures through executeFail, the same way
                // the other actions report theirs.
                String msg = lex.getText("schedule.policy.cannotGetLockForSync", new Object[]{getName()});
                executeFail(msg);
                log.fine(msg);
            }
        }
        catch(InterruptedException interrupted)
        {
            String msg = lex.getText("schedule.policy.cannotGetLockForSync", new Object[]{getName()});
            executeFail(msg);
            log.fine(msg);
        }
    }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

    // Cached references to the resolved schedules
    private final ReentrantLock syncLock = new ReentrantLock();
    // Set by validatePolicyReferences and read by the action methods while they hold syncLock.
    private BControlSchedule readableSchedule;
    // The readable schedule's device import extension, switched to a manual trigger once
    // references validate.
    private BScheduleImportExt scheduleImport;
    // Set only when the export reference resolves to a cloud-tagged export and the readable
    // schedule has an import extension.
    private BScheduleExport deviceExport;
    // Null when the policy only pushes to the cloud; otherwise the cloud-tagged schedule that is
    // subscribed to.
    private BControlSchedule writableSchedule;

    // Supplies the fault and lock-failure messages by key.
    static final Lexicon lex = Lexicon.make(BHonSbpSchedulePolicy.class);
    static final Logger log = Logger.getLogger("cloudLink.channel.schedule");
    // Subscribed only to the writable schedule, and unsubscribed again on every revalidation and
    // on stop.
    private ScheduleSubscriber scheduleSubscriber = new ScheduleSubscriber(this);

    // The pending debounced sync; it is replaced on each lastModified change, so at most one sync
    // waits at a time.
    private Clock.Ticket scheduleSyncTicket;

    // Debounce delay: edits at 0, 50 and 120 ms each cancel the pending ticket, leaving one sync
    // at 220 ms.
    private static final int PROP_CHANGE_WAIT_TIME_MSEC = 100;
    // Longest wait for syncLock, in seconds, before an action is failed instead of blocking.
    private static final int LOCK_WAIT_TIME_SEC = 5;

    ////////////////////////////////////////////////////////////////
    // Schedule Subscriber
    ////////////////////////////////////////////////////////////////

    class ScheduleSubscriber extends Subscriber
    {
        /**
         * The policy that receives the scheduled syncSchedule action.
         */
        BHonSbpSchedulePolicy policy;
        ScheduleSubscriber(BHonSbpSchedulePolicy policy)
        {
            this.policy = policy;
        }

        /**
         * Turns changes of the writable schedule's lastModified property into a delayed
         * syncSchedule on the policy.
         */
        public void event(BComponentEvent event)
        {
            // Other events and other property changes are ignored, so only edits that update
            // lastModified start a sync.
            if (event.getId() == BComponentEvent.PROPERTY_CHANGED &&
                    event.getSlotName().equals(BControlSchedule.lastModified.getName()))
            {
                // Debounce: restart the sync timer on each modification
                if(scheduleSyncTicket != null)
                {
                    // Cancelling the earlier ticket restarts the delay, so a burst of edits yields
                    // one sync.
                    scheduleSyncTicket.cancel();
                }

                // The ticket is kept so the next edit can cancel it before it fires.
                scheduleSyncTicket = Clock.schedule(policy, BRelTime.make(PROP_CHANGE_WAIT_TIME_MSEC), syncSchedule, null);
            }
        }
    }
}
