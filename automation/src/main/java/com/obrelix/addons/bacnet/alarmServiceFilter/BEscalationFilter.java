/*
 * Filters alarm records by escalation: the record's "escalated" alarm-data string is compared with
 * the level name picked by allowedLevel, and matching records are fired on the inherited alarm
 * topic. Level 0 passes records with no or empty escalation, and levels 1 to 3 pass only the
 * matching name. The name is cached in myLevel, refreshed on start and on each allowedLevel
 * change, so routing relies on started having run first.
 */
package com.obrelix.addons.bacnet.alarmServiceFilter;

import java.util.logging.Level;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The 0 to 3 facet range on allowedLevel matches the four LEVELS entries it indexes.
 */
@NiagaraType

@NiagaraProperty(name = "allowedLevel",
        type = "int",
        defaultValue = "0",
        flags = 8,
        facets={
                @Facet(value = "BInteger.make(0)",name="BFacets.MIN"),
                @Facet(value = "BInteger.make(3)",name="BFacets.MAX")})
public class BEscalationFilter extends BAbstractAlarmFilter {
/*- BEscalationFilter definitions ---*/

//region Property "allowedLevel"

  /**
   * Slot for the {@code allowedLevel} property.
   * @see #getAllowedLevel
   * @see #setAllowedLevel
   */
  public static final Property allowedLevel = newProperty(8, 0, BFacets.make(BFacets.make("min", BInteger.make(0)), BFacets.make("max", BInteger.make(3))));
  
  /**
   * Get the {@code allowedLevel} property.
   * @see #allowedLevel
   */
  public int getAllowedLevel() {  return getInt(allowedLevel);  }
  
  /**
   * Set the {@code allowedLevel} property.
   * @see #allowedLevel
   */
  public void setAllowedLevel(int v) {  setInt(allowedLevel, v, null);  }

//endregion Property "allowedLevel"

//region Type

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEscalationFilter.class);
/*+ ------------ END GENERATED CODE ------------ +*/
	private static  final String[] LEVELS = {"","level1","level2","level3"};
	// Cached level name; null until started or an allowedLevel change resolves it.
	private String myLevel;


	@Override
	public void doRouteAlarm(BAlarmRecord record, Context cx) {
		if (!getEnabled() || !isRunning()) return;
		// A missing key gives null; a present value is assumed to be a BString.
		final BString esc = (BString) record.getAlarmData().get("escalated");
		if(log.isLoggable(Level.FINE)) {
			log.fine(getName() + ": Triggered by record: " + record + " esc:" + esc);
		}
		// Example: allowedLevel 0 with no escalated entry passes here.
		boolean level0_and_allowed = (esc == null || esc.toString().isEmpty()) && getAllowedLevel() == 0;
		// Example: allowedLevel 2 caches "level2", so only records escalated to "level2" pass.
		boolean levels1to3_and_allowed =  esc != null && esc.toString().equals(myLevel);
		if (level0_and_allowed || levels1to3_and_allowed) {
			log.fine(() -> "Firing 0 record: " + record + " esc:" + esc + " allowedLevel:" + myLevel);
			fireAlarm(record);
		} else {
			log.fine(() -> "Blocked: " + record + record.getUuid() + " e:" + esc + myLevel);
		}
	}

	private void resolveAlarmFilterLevel() {
		// Indexing depends on allowedLevel staying within 0 to 3.
		myLevel = LEVELS[getAllowedLevel()];
		if(log.isLoggable(Level.FINE)){
			log.fine("resolveAlarmFilterLevel: "+ getAllowedLevel() + " is "+myLevel);
		}

	}

	@Override
	public void started() {
		resolveAlarmFilterLevel();
	}

	@Override
	public void changed(Property p, Context cx) {
		// Only allowedLevel affects the cached name, so other slot changes are ignored.
		if(p.equals(allowedLevel)){
			resolveAlarmFilterLevel();
		}
	}
}
