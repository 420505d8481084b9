package com.obrelix.addons.bacnet.alarmServiceFilter;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 *  A simple concrete class for Divert Alarm route.
 */
@NiagaraType

@NiagaraProperty(name = "divert",
        type = "boolean",
        defaultValue = "false",
        flags = 8)

@NiagaraTopic(name = "alarm1",
        eventType = "alarm:AlarmRecord",
        flags = 8)

public class BAlarmFilter extends BAbstractAlarmFilter {
  /*- BAlarmFilter definitions ---*/

//region Property "divert"

  /**
   * Slot for the {@code divert} property.
   * @see #getDivert
   * @see #setDivert
   */
  public static final Property divert = newProperty(8, false, null);
  
  /**
   * Get the {@code divert} property.
   * @see #divert
   */
  public boolean getDivert() {  return getBoolean(divert);  }
  
  /**
   * Set the {@code divert} property.
   * @see #divert
   */
  public void setDivert(boolean v) {  setBoolean(divert, v, null);  }

//endregion Property "divert"

//region Topic "alarm1"

  /**
   * Slot for the {@code alarm1} topic.
   * @see #fireAlarm1
   */
  public static final Topic alarm1 = newTopic(8, null);
  
  /**
   * Fire an event for the {@code alarm1} topic.
   * @see #alarm1
   */
  public void fireAlarm1(BAlarmRecord event) { fire(alarm1, event, null); }

//endregion Topic "alarm1"

//region Type

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmFilter.class);
/*+ ------------ END GENERATED CODE ------------ +*/
	@Override
	public void doRouteAlarm(BAlarmRecord record, Context cx) {
		// A disabled or stopped filter drops the record without logging it or firing anything.
		if (getEnabled() && isRunning()) {
			// With divert set, records go out on alarm1 instead of the inherited alarm topic. Each
			// accepted record fires on exactly one of the two topics.
			Topic outputTopic = getDivert() ? alarm1 : alarm;
			// The caller's context is passed on with the event.
			fire(outputTopic, record, cx);
		}
	}
}
