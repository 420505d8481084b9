package com.obrelix.addons.bacnet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.alarm.BBacnetAlarmDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.IllegalChildException;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBacnetAlarmClassReassigner routes alarms for a BACnet device either through one of its child
 * BNCAlarmClassReassign components (according to their routing rules) or to its own fallback
 * alarm class.
 *
 */
@NiagaraType
@NiagaraProperties({
        // Each entry here is mirrored by a slot region below, and the name, default and flags must
        // match that region's newProperty call.
        @NiagaraProperty(
                name = "enabled",
                type = "boolean",
                defaultValue = "true",
                flags = 4
        ),
        @NiagaraProperty(
                name = "fallbackAlarmClass",
                type = "String",
                defaultValue = "defaultAlarmClass",
                flags = 8,
                facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"alarm:AlarmClassFE\"))")}
        ),
        @NiagaraProperty(
                name = "useBacnetAlarmPriority",
                type = "boolean",
                defaultValue = "false",
                flags = 261
        ),
        @NiagaraProperty(
                name = "setAlarmHyperlink",
                type = "boolean",
                defaultValue = "false",
                flags = 256
        ),
        @NiagaraProperty(
                name = "replaceSourcenameWithDisplayname",
                type = "boolean",
                defaultValue = "false",
                flags = 256
        ),
        @NiagaraProperty(
                name = "filterAlarmsFromUnknownObjects",
                type = "boolean",
                defaultValue = "false",
                flags = 256
        ),
        @NiagaraProperty(
                name = "numberDiscarded",
                type = "int",
                defaultValue = "0",
                flags = 65603
        ),
        @NiagaraProperty(
                name = "filterAlarmsOnError",
                type = "boolean",
                defaultValue = "false",
                flags = 260
        ),
        @NiagaraProperty(
                name = "disableStrictObjectIdCheck",
                type = "boolean",
                defaultValue = "false",
                flags = 260
        )
})
public class BBacnetAlarmClassReassigner extends BComponent {
    //region Property "enabled"
    /**
     * Slot for the {@code enabled} property.
     * If the router is disabled all {@code BAlarmRecords} will be sent to the {@code fallbackAlarmClass}.
     * @see #getEnabled
     * @see #setEnabled
     */
    public static final Property enabled = newProperty(4, true, null);

    /**
     * Get the {@code enabled} property.
     * If the router is disabled all {@code BAlarmRecords} will be sent to the {@code fallbackAlarmClass}.
     * @see #enabled
     */
    public boolean getEnabled() {  return getBoolean(enabled);  }

    /**
     * Set the {@code enabled} property.
     * If the router is disabled all {@code BAlarmRecords} will be sent to the {@code fallbackAlarmClass}.
     * @see #enabled
     */
    public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
    //endregion

    //region Property "fallbackAlarmClass"
    /**
     * Slot for the {@code fallbackAlarmClass} property.
     * Alarm class used when no child re-assigner routes the alarm.
     * @see #getFallbackAlarmClass
     * @see #setFallbackAlarmClass
     */
    public static final Property fallbackAlarmClass = newProperty(8, "defaultAlarmClass",
            BFacets.make("fieldEditor", BString.make("alarm:AlarmClassFE")));

    /**
     * Get the {@code fallbackAlarmClass} property.
     * Alarm class used when no child re-assigner routes the alarm.
     * @see #fallbackAlarmClass
     */
    public String getFallbackAlarmClass() {  return getString(fallbackAlarmClass);  }

    /**
     * Set the {@code fallbackAlarmClass} property.
     * Alarm class used when no child re-assigner routes the alarm.
     * @see #fallbackAlarmClass
     */
    public void setFallbackAlarmClass(String v) { setString(fallbackAlarmClass, v, null); }
    //endregion

    //region Property "useBacnetAlarmPriority"
    /**
     * Slot for the {@code useBacnetAlarmPriority} property.
     * Deprecated; reset to false after an alarm is routed by a child re-assigner.
     * @see #getUseBacnetAlarmPriority
     * @see #setUseBacnetAlarmPriority
     */
    public static final Property useBacnetAlarmPriority = newProperty(261, false, null);

    /**
     * Get the {@code useBacnetAlarmPriority} property.
     * Deprecated; reset to false after an alarm is routed by a child re-assigner.
     * @see #useBacnetAlarmPriority
     */
    public boolean getUseBacnetAlarmPriority() {  return getBoolean(useBacnetAlarmPriority);  }

    /**
     * Set the {@code useBacnetAlarmPriority} property.
     * Deprecated; reset to false after an alarm is routed by a child re-assigner.
     * @see #useBacnetAlarmPriority
     */
    public void setUseBacnetAlarmPriority(boolean v) { setBoolean(useBacnetAlarmPriority, v, null); }
    //endregion

    //region Property "setAlarmHyperlink"
    /**
     * Slot for the {@code setAlarmHyperlink} property.
     * Set the alarmData property 'hyperlinkOrd' either from the hyperlinkOrd property of the point, or,
     * if not available, to the slot path of the point.
     * @see #getSetAlarmHyperlink
     * @see #setSetAlarmHyperlink
     */
    public static final Property setAlarmHyperlink = newProperty(256, false, null);

    /**
     * Get the {@code setAlarmHyperlink} property.
     * Set the alarmData property 'hyperlinkOrd' either from the hyperlinkOrd property of the point, or,
     * if not available, to the slot path of the point.
     * @see #setAlarmHyperlink
     */
    public boolean getSetAlarmHyperlink() {  return getBoolean(setAlarmHyperlink);  }

    /**
     * Set the {@code setAlarmHyperlink} property.
     * Set the alarmData property 'hyperlinkOrd' either from the hyperlinkOrd property of the point, or,
     * if not available, to the slot path of the point.
     * @see #setAlarmHyperlink
     */
    public void setSetAlarmHyperlink(boolean v) { setBoolean(setAlarmHyperlink, v, null); }
    //endregion

    //region Property "replaceSourcenameWithDisplayname"
    /**
     * Slot for the {@code replaceSourcenameWithDisplayname} property.
     * Replace the 'sourceName' property of the BAlarmRecord with the display name of the object.
     * @see #getReplaceSourcenameWithDisplayname
     * @see #setReplaceSourcenameWithDisplayname
     */
    public static final Property replaceSourcenameWithDisplayname = newProperty(256, false, null);

    /**
     * Get the {@code replaceSourcenameWithDisplayname} property.
     * Replace the 'sourceName' property of the BAlarmRecord with the display name of the object.
     * @see #replaceSourcenameWithDisplayname
     */
    public boolean getReplaceSourcenameWithDisplayname() {  return getBoolean(replaceSourcenameWithDisplayname);  }

    /**
     * Set the {@code replaceSourcenameWithDisplayname} property.
     * Replace the 'sourceName' property of the BAlarmRecord with the display name of the object.
     * @see #replaceSourcenameWithDisplayname
     */
    public void setReplaceSourcenameWithDisplayname(boolean v) { setBoolean(replaceSourcenameWithDisplayname, v, null); }
    //endregion

    //region Property "filterAlarmsFromUnknownObjects"
    /**
     * Slot for the {@code filterAlarmsFromUnknownObjects} property.
     * Discard alarms from objects of the supported object types that are not found in the station.
     * @see #getFilterAlarmsFromUnknownObjects
     * @see #setFilterAlarmsFromUnknownObjects
     */
    public static final Property filterAlarmsFromUnknownObjects = newProperty(256, false, null);

    /**
     * Get the {@code filterAlarmsFromUnknownObjects} property.
     * Discard alarms from objects of the supported object types that are not found in the station.
     * @see #filterAlarmsFromUnknownObjects
     */
    public boolean getFilterAlarmsFromUnknownObjects() {  return getBoolean(filterAlarmsFromUnknownObjects);  }

    /**
     * Set the {@code filterAlarmsFromUnknownObjects} property.
     * Discard alarms from objects of the supported object types that are not found in the station.
     * @see #filterAlarmsFromUnknownObjects
     */
    public void setFilterAlarmsFromUnknownObjects(boolean v) { setBoolean(filterAlarmsFromUnknownObjects, v, null); }
    //endregion

    //region Property "numberDiscarded"
    /**
     * Slot for the {@code numberDiscarded} property.
     * Number of alarms discarded
     * @see #getNumberDiscarded
     * @see #setNumberDiscarded
     */
    public static final Property numberDiscarded = newProperty(65603, 0, null);

    /**
     * Get the {@code numberDiscarded} property.
     * Number of alarms discarded
     * @see #numberDiscarded
     */
    public int getNumberDiscarded() {  return getInt(numberDiscarded);  }

    /**
     * Set the {@code numberDiscarded} property.
     * Number of alarms discarded
     * @see #numberDiscarded
     */
    public void setNumberDiscarded(int v) { setInt(numberDiscarded, v, null); }
    //endregion

    //region Property "filterAlarmsOnError"
    /**
     * Slot for the {@code filterAlarmsOnError} property.
     * When set, alarms whose object id cannot be resolved are kept rather than discarded.
     * @see #getFilterAlarmsOnError
     * @see #setFilterAlarmsOnError
     */
    public static final Property filterAlarmsOnError = newProperty(260, false, null);

    /**
     * Get the {@code filterAlarmsOnError} property.
     * When set, alarms whose object id cannot be resolved are kept rather than discarded.
     * @see #filterAlarmsOnError
     */
    public boolean getFilterAlarmsOnError() {  return getBoolean(filterAlarmsOnError);  }

    /**
     * Set the {@code filterAlarmsOnError} property.
     * When set, alarms whose object id cannot be resolved are kept rather than discarded.
     * @see #filterAlarmsOnError
     */
    public void setFilterAlarmsOnError(boolean v) { setBoolean(filterAlarmsOnError, v, null); }
    //endregion

    //region Property "disableStrictObjectIdCheck"
    /**
     * Slot for the {@code disableStrictObjectIdCheck} property.
     * Disable the check that a found point's own BACnet Object Id matches the alarm's Object Id.
     * @see #getDisableStrictObjectIdCheck
     * @see #setDisableStrictObjectIdCheck
     */
    public static final Property disableStrictObjectIdCheck = newProperty(260, false, null);

    /**
     * Get the {@code disableStrictObjectIdCheck} property.
     * Disable the check that a found point's own BACnet Object Id matches the alarm's Object Id.
     * @see #disableStrictObjectIdCheck
     */
    public boolean getDisableStrictObjectIdCheck() {  return getBoolean(disableStrictObjectIdCheck);  }

    /**
     * Set the {@code disableStrictObjectIdCheck} property.
     * Disable the check that a found point's own BACnet Object Id matches the alarm's Object Id.
     * @see #disableStrictObjectIdCheck
     */
    public void setDisableStrictObjectIdCheck(boolean v) { setBoolean(disableStrictObjectIdCheck, v, null); }
    //endregion

    //region Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBacnetAlarmClassReassigner.class);
    //endregion

    //region Fields
    protected String processorName;
    // Cached in started(). Pre-route filtering and renaming read it, so they depend on started()
    // having run.
    private BBacnetPointDeviceExt pointDeviceExt;
    // Set in started(). stopped() uses it to remove the processor that started() added.
    private BBacnetAlarmDeviceExt alarmDeviceExt;

    //endregion

    //region Methods

    /**
     * Re-route the alarm either to the first matching {@code IAlarmReassigner} child
     * or to the {@code fallbackAlarmClass} if there is no match
     * @param record the alarm to route
     */
    void routeAlarm(BAlarmRecord record){
        // Records that arrive while this component is not running are neither routed nor submitted
        // to the alarm service.
        if(isRunning()){
            if (log.isLoggable(Level.FINEST)) {
                log.finest(String.format("[%s]: Routing alarm record: [%s]", getDeviceName(), record));
            }
            // A disabled router skips filtering, renaming and the hyperlink as well as child
            // routing.
            if (!getEnabled()) {
                if (log.isLoggable(Level.FINE)) {
                    log.fine(String.format("[%s]: Router disabled, forwarding record to fallback alarm class: [%s]", getDeviceName(), getFallbackAlarmClass()));
                }
                submitToAlarmService(record, getFallbackAlarmClass());
            } else {
                // Pre-route work runs only when one of these options is on. It runs before the
                // children, so a child sees the revised sourceName and hyperlinkOrd.
                if (getFilterAlarmsFromUnknownObjects() || getReplaceSourcenameWithDisplayname() || getSetAlarmHyperlink()) {
                    // A discarded alarm goes nowhere, not even to the fallback class.
                    // numberDiscarded is its only trace.
                    if (makePreRouteRevisions(record)) {
                        return; //alarm discarded
                    }
                }
                boolean published = false;
                // The first child that accepts the record wins and later children are not asked,
                // so child order sets precedence.
                for (IAlarmReassigner child : getChildren(IAlarmReassigner.class)) {
                    if (child.routeAlarm(record)) {
                        if (log.isLoggable(Level.FINE)) {
                            log.fine(String.format("[%s]: Alarm successfully routed: [%s]", getDeviceName(), record));
                        }
                        published = true;
                        break;
                    }
                }
                // The fallback covers both having no children and no child accepting the record.
                if (!published) {
                    if (log.isLoggable(Level.FINE)) {
                        log.fine(String.format("[%s]: Alarm routing failed, using fallback alarm class: [%s]", getDeviceName(), record));
                    }
                    submitToAlarmService(record, getFallbackAlarmClass());
                } else {
                    // Post-route revisions run only after a child has routed the record, never
                    // after the fallback.
                    makePostRouteRevisions(record);
                }
            }
        }
    }

    // The record's alarm class is overwritten in place before it is routed.
    void submitToAlarmService(BAlarmRecord record, String alarmClass) {
        //give the alarm record the given alarm class
        //and submit it to the alarm service
        record.setAlarmClass(alarmClass);
        // The service is looked up on every call rather than cached.
        BAlarmService as = (BAlarmService) Sys.getService(BAlarmService.TYPE);
        as.routeAlarm(record);
    }

    /**
     * @return true if the alarm was discarded
     */
    private boolean makePreRouteRevisions(BAlarmRecord record){
        //Resolve the BACnet object id from the alarm data
        BBacnetObjectIdentifier boi = ModifyAndFilterUtil.resolveBacnetObjectId(record);
        // A failure in filtering or renaming never drops the alarm. Both catches fall through to
        // return false, so routing goes on with the record as revised so far.
        try {
            // Discarding needs filterAlarmsFromUnknownObjects itself. Entering this method only
            // for renaming or the hyperlink never discards.
            if (getFilterAlarmsFromUnknownObjects() &&
                ModifyAndFilterUtil.isAlarmSourceUnknown(pointDeviceExt, boi, getFilterAlarmsOnError(), getDisableStrictObjectIdCheck())) {
                if (log.isLoggable(Level.FINE)) {
                    log.fine(String.format("[%s]: Discarding alarm as source object not found in station: [%s]", getDeviceName(), record));
                }
                // Only discarded alarms are counted. Routed and fallback alarms leave the count
                // unchanged.
                setNumberDiscarded(getNumberDiscarded() + 1); //increment statistic
                return true; //nothing left to do
            }
            // Renaming and the hyperlink need a resolved id whose type is in the lookup set.
            // Otherwise the record goes on unchanged.
            if ((getReplaceSourcenameWithDisplayname() || getSetAlarmHyperlink()) && boi != null && !ModifyAndFilterUtil.isAlarmingObjectFilteredType(boi)) {
                // findPoint returns a point or throws UnresolvedException, so point is never null
                // below.
                BControlPoint point = ModifyAndFilterUtil.findPoint(pointDeviceExt, boi, getDisableStrictObjectIdCheck());
                if (getReplaceSourcenameWithDisplayname()) {
                    ModifyAndFilterUtil.replaceSourceName(record, point);
                }
                if (getSetAlarmHyperlink()) {
                    ModifyAndFilterUtil.setHyperlink(record, point);
                }
            }
        } catch (UnresolvedException ur) {
            //This may be expected behaviour, so only log it at fine level
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.FINE, "Error replacing source and/or hyperlink on record " + record.getUuid(), ur);
            }
        }
        catch (Exception e){
            // Other failures are logged at warning level, but the alarm is still routed.
            log.log(Level.WARNING, "Error performing pre-routing tasks on record " + record.getUuid(), e);
        }
        return false;
    }

    private void makePostRouteRevisions(BAlarmRecord record){
        // The deprecated flag is cleared, with one warning, the first time a child routes an alarm
        // while it is set.
        if(getUseBacnetAlarmPriority()){
            log.warning("Alarm Priority setting is deprecated, changing to false");
            setUseBacnetAlarmPriority(false);
        }
    }

    // Links this component to the device's alarm extension: one BCustomBacnetEventProcessor per
    // reassigner, pointing back by handle ord. getDevice() assumes the parent is a BBacnetDevice.
    public void started(){
        pointDeviceExt = getDevice().getPoints();

        // Name plus handle, escaped for use as a slot name. For example, name "Router" and handle
        // "1f" give "Router-1f". The handle keeps the names of same-named components apart.
        processorName = SlotPath.escape(getName() + '-' + getHandle().toString());
        alarmDeviceExt = getDevice().getAlarms();
        // A processor left from an earlier start is reused rather than duplicated.
        if (alarmDeviceExt.get(processorName) == null) {
            BCustomBacnetEventProcessor processor = new BCustomBacnetEventProcessor();
            processor.setReassignerOrd(getHandleOrd());
            alarmDeviceExt.add(processorName, processor, Flags.OPERATOR);
        }

        // check that custom processor got a process id different than the bacnet device ext one
        BCustomBacnetEventProcessor processor = (BCustomBacnetEventProcessor) alarmDeviceExt.get(processorName);
        // As the warning says, a processor that shares the alarm extension's process id is
        // bypassed, so alarms would not reach this router.
        if (alarmDeviceExt.getNiagaraProcessId() == processor.getProcessId()) {
            log.warning("Custom Event Processor will be bypassed while BACnet Device Alarm Ext process Id equals the Custom Processors" +
                    " process Id: " + processor.getProcessId() + " [" + getDeviceName() + ']');
        }
    }

    public void stopped() throws Exception {
        // Removal happens only while the station keeps running, so a station shutdown leaves the
        // processor in place. processorName is null if started() never ran.
        if (processorName != null && Sys.getStation().isRunning() && alarmDeviceExt.get(processorName) != null) {
            alarmDeviceExt.remove(processorName);
        }
    }

    // A bad child is rejected by exception rather than false, so the user sees the "noChild"
    // message.
    public boolean isChildLegal(BComponent child){
        //only BNCAlarmClassReassign children
        if(child instanceof BNCAlarmClassReassign){
            return true;
        }

        throw new IllegalChildException(TYPE.getModule().getModuleName(), "noChild", THIS_TYPE_NAME);
    }

    public boolean isParentLegal(BComponent parent){
        Type expectedParent = BBacnetDevice.TYPE;
        if(parent.getType().is(expectedParent)){
            // At most one reassigner per device; a second one is refused with "parent.single".
            BBacnetAlarmClassReassigner[] array = parent.getChildren(BBacnetAlarmClassReassigner.class);
            if(array.length > 0){
                throw new IllegalParentException(TYPE.getModule().getModuleName(), "parent.single", null);
            }
            return true;
        }
        // Any other parent type is refused, naming the expected and the actual type.
        throw new IllegalParentException(TYPE.getModule().getModuleName(), //if not parented by a BBacnetDevice
                "mustBeParentedBy", new Object[]{TYPE.getTypeName(),
                expectedParent.getTypeName(),
                parent.getType().getTypeName()});
    }

    public BIcon getIcon(){ return BIcon.std("alarm.png"); }

    // The cast relies on isParentLegal having admitted only a BBacnetDevice parent.
    public BBacnetDevice getDevice(){ return (BBacnetDevice)getParent(); }

    public String getDeviceName(){ return getDevice().getName(); }
    //endregion

    private static final Object[] THIS_TYPE_NAME = new Object[]{BBacnetAlarmClassReassigner.TYPE.getTypeName()};
    public static final String LOG_PREFIX = "bacnetAlarmRouter";
    // Shared logger. ModifyAndFilterUtil writes to it, and the event processor logs under a child
    // name.
    public static final Logger log = Logger.getLogger(LOG_PREFIX);

}
