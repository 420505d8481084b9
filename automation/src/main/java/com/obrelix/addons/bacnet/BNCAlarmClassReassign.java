package com.obrelix.addons.bacnet;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Child of BBacnetAlarmClassReassigner: routes the alarms of one BACnet notification class to one
 * alarm class.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "enabled",
                type = "boolean",
                defaultValue = "true",
                flags = 0
        ),
        @NiagaraProperty(
                name = "notificationClass",
                type = "int",
                defaultValue = "0",
                flags = 0
        ),
        @NiagaraProperty(
                name = "alarmClass",
                type = "String",
                defaultValue = "defaultAlarmClass",
                flags = 0,
                facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"alarm:AlarmClassFE\"))")}
        )
})
public class BNCAlarmClassReassign extends BComponent implements IAlarmReassigner {
    //region Property "enabled"
    public static final Property enabled = newProperty(0, true, null);
    public boolean getEnabled() {  return getBoolean(enabled);  }
    public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
    //endregion

    //region Property "notificationClass"
    public static final Property notificationClass = newProperty(0, 0, null);
    public int getNotificationClass() {  return getInt(notificationClass);  }
    public void setNotificationClass(int v) { setInt(notificationClass, v, null); }
    //endregion

    //region Property "alarmClass"
    public static final Property alarmClass = newProperty(0, "defaultAlarmClass",
            BFacets.make("fieldEditor", BString.make("alarm:AlarmClassFE")));
    public String getAlarmClass() {  return getString(alarmClass);  }
    public void setAlarmClass(String v) { setString(alarmClass, v, null); }
    //endregion

    //region Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BNCAlarmClassReassign.class);
    //endregion

    /**
     * Routes the record to this alarm class when it comes from this notification class.
     * @return true if the record was routed
     */
    @Override
    public boolean routeAlarm(BAlarmRecord record) {
        if (!getEnabled()) {
            return false;
        }
        BObject nc = record.getAlarmFacet("notificationClass");
        if (nc == null) {
            return false;
        }
        int number = nc instanceof BNumber ? ((BNumber) nc).getInt() : Integer.parseInt(nc.toString().trim());
        if (number != getNotificationClass()) {
            return false;
        }
        ((BBacnetAlarmClassReassigner) getParent()).submitToAlarmService(record, getAlarmClass());
        return true;
    }

    public boolean isParentLegal(BComponent parent) {
        if (parent instanceof BBacnetAlarmClassReassigner) {
            return true;
        }
        throw new IllegalParentException(TYPE.getModule().getModuleName(), "mustBeParentedBy", new Object[]{TYPE.getTypeName(),
                BBacnetAlarmClassReassigner.TYPE.getTypeName(), parent.getType().getTypeName()});
    }

    public BIcon getIcon() { return BIcon.std("alarm.png"); }
}
