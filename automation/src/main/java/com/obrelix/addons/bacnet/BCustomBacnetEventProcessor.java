/*
 * Forwards each alarm record it receives as a BACnet event processor to the
 * BBacnetAlarmClassReassigner named by reassignerOrd, which that reassigner sets when it adds this
 * processor under its device's alarm extension. The reassigner is resolved from the ord on the
 * first alarm and cached. If it cannot be resolved, the record goes straight to the alarm service
 * with its alarm class unchanged.
 */
package com.obrelix.addons.bacnet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.alarm.BBacnetEventProcessor;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
        name = "reassignerOrd",
        type = "BOrd",
        defaultValue = "BOrd.NULL",
        flags = 261
)
public class BCustomBacnetEventProcessor extends BBacnetEventProcessor {
    //region Property "reassignerOrd"

    /**
     * Slot for the {@code reassignerOrd} property.
     *
     * @see #getReassignerOrd
     * @see #setReassignerOrd
     */
    public static final Property reassignerOrd = newProperty(261, BOrd.NULL, null);

    /**
     * Get the {@code reassignerOrd} property.
     *
     * @see #reassignerOrd
     */
    public BOrd getReassignerOrd() {
        return (BOrd) get(reassignerOrd);
    }

    /**
     * Set the {@code reassignerOrd} property.
     *
     * @see #reassignerOrd
     */
    public void setReassignerOrd(BOrd v) {
        set(reassignerOrd, v, null);
    }

    //endregion

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BCustomBacnetEventProcessor.class);
    //endregion


    private BBacnetAlarmClassReassigner reassigner;

    @Override
    public void routeAlarm(BAlarmRecord record) {
        if (log.isLoggable(Level.FINE)) {
            String name = getName() != null ? getName() : "";
            log.fine(String.format("BacnetEventProcessor(%s) PID:%s --> routeAlarm: %s", name, getProcessId(), record));
        }
        // Resolution is retried on every alarm while the cache is still null, so an ord that
        // becomes resolvable later starts working without a restart; once set, the cached
        // reassigner keeps being used even if the ord is changed.
        if (reassigner == null) {
            //wait to initialise until we get an alarm
            reassigner = getReassigner();
        }
        //send alarms to regular alarm service if something goes wrong
        if (reassigner != null) {
            if (log.isLoggable(Level.FINEST)) {
                log.finest("Routing alarm via re-assigner " + reassigner);
            }
            reassigner.routeAlarm(record);
        } else {
            log.warning("No re-assigner to process alarm " + record);
            // The record is routed with whatever alarm class it already carries, so it still
            // reaches the alarm service.
            BAlarmService as = (BAlarmService) Sys.getService(BAlarmService.TYPE);
            as.routeAlarm(record);
        }
    }

    private BBacnetAlarmClassReassigner getReassigner() {
        try {
            // The ord is resolved relative to the parent component; a target of another type makes
            // the cast throw, which is caught, logged and reported as null, leaving the cache
            // empty.
            BObject attemptedReassigner = getReassignerOrd().get(getParentComponent());
            reassigner = (BBacnetAlarmClassReassigner) attemptedReassigner;
        } catch (Throwable e) {
            log.log(Level.WARNING, "Error initialising cache to re-assigner with ord " + getReassignerOrd(), e);
            return null;
        }
        return reassigner;
    }

    private static final Logger log = Logger.getLogger("bacnetAlarmRouter.interceptHook");
}
