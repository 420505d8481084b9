package com.obrelix.addons.bacnet.alarmServiceFilter;

import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Base class for 'smart' alarm record filters.
 */
@NiagaraType

@NiagaraProperty(name = "enabled",
        type = "boolean",
        defaultValue = "false",
        flags = 8)

@NiagaraAction(name = "routeAlarm",
        parameterType = "alarm:AlarmRecord",
        defaultValue = "new BAlarmRecord()",
        flags = 8)

@NiagaraTopic(name = "alarm",
        eventType = "alarm:AlarmRecord",
        flags = 8)

public abstract class BAbstractAlarmFilter extends BComponent {

//region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(8, false, null);
  
  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() {  return getBoolean(enabled);  }
  
  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) {  setBoolean(enabled, v, null);  }

//endregion Property "enabled"

//region Action "routeAlarm"

  /**
   * Slot for the {@code routeAlarm} action.
   * @see #routeAlarm(BAlarmRecord parameter)
   */
  public static final Action routeAlarm = newAction(8, new BAlarmRecord(), null);
  
  /**
   * Invoke the {@code routeAlarm} action.
   * @see #routeAlarm
   */
  public void routeAlarm(BAlarmRecord parameter) {  invoke(routeAlarm, parameter, null);  }

//endregion Action "routeAlarm"

//region Topic "alarm"

  /**
   * Slot for the {@code alarm} topic.
   * @see #fireAlarm
   */
  public static final Topic alarm = newTopic(8, null);
  
  /**
   * Fire an event for the {@code alarm} topic.
   * @see #alarm
   */
  public void fireAlarm(BAlarmRecord event) { fire(alarm, event, null); }

//endregion Topic "alarm"

//region Type

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractAlarmFilter.class);
/*+ ------------ END GENERATED CODE ------------ +*/
  @Override
  public BIcon getIcon(){
	  // The standard filter icon with the alarm badge drawn over it.
	  return BIcon.make(BIcon.std("filter.png"),BIcon.make("module://icons/x16/badges/alarm.png"));
  }


  /**
   * Handler for the routeAlarm action: invoking routeAlarm dispatches here. Each subclass decides
   * whether a record is passed on, and on which topic. Ignoring the record drops it, because
   * nothing downstream receives it.
   */
  public abstract void doRouteAlarm(BAlarmRecord record, Context context);
  
  /**
   * Shared by every filter subclass in this package, so all their output goes under one logger
   * name.
   */
  static final Logger log = Logger.getLogger("alarm.filter");
}
