package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BEventEnrollmentFaultAlgorithm is the fault algorithm
 * for BACnet event enrollments.
 */
@NiagaraType
@NiagaraProperties
({
   @NiagaraProperty(
      name = "internalReliability",
      type = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 3
   ),
   @NiagaraProperty(
      name = "monitoredReliability",
      type = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 3
   ),
   @NiagaraProperty(
      name = "hardwareReliability",
      type = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 2
   ),
   @NiagaraProperty(
      name = "reliabilityEvaluationInhibit",
      type = "boolean",
      defaultValue = "false"
   ),
   @NiagaraProperty(
      name = "reliability",
      type = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 3
   )
})
@NiagaraActions
({
   @NiagaraAction(
      name = "updateInternalReliability",
      parameterType = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 16
   ),
   @NiagaraAction(
      name = "updateMonitoredReliability",
      parameterType = "BBacnetReliability",
      defaultValue = "noFaultDetected",
      flags = 16
   )
})
public final class
   BEventEnrollmentFaultAlgorithm
   extends BFaultAlgorithm
   implements IEventEnrollmentFaultAlgorithm
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "internalReliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>internalReliability</i> property.
    * @see #getInternalReliability
    * @see #setInternalReliability
    */
   @Generated
   public static final Property internalReliability = newProperty(3, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Get the <i>internalReliability</i> property.
    * @see #internalReliability
    */
   @Override
   @Generated
   public BBacnetReliability getInternalReliability() { return (BBacnetReliability)get(internalReliability); }
   
   /**
    * Set the <i>internalReliability</i> property.
    * @see #internalReliability
    */
   @Generated
   public void setInternalReliability(BBacnetReliability v) { set(internalReliability, v, null); }

////////////////////////////////////////////////////////////////
// Property "monitoredReliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>monitoredReliability</i> property.
    * @see #getMonitoredReliability
    * @see #setMonitoredReliability
    */
   @Generated
   public static final Property monitoredReliability = newProperty(3, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Get the <i>monitoredReliability</i> property.
    * @see #monitoredReliability
    */
   @Override
   @Generated
   public BBacnetReliability getMonitoredReliability() { return (BBacnetReliability)get(monitoredReliability); }
   
   /**
    * Set the <i>monitoredReliability</i> property.
    * @see #monitoredReliability
    */
   @Generated
   public void setMonitoredReliability(BBacnetReliability v) { set(monitoredReliability, v, null); }

////////////////////////////////////////////////////////////////
// Property "hardwareReliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>hardwareReliability</i> property.
    * @see #getHardwareReliability
    * @see #setHardwareReliability
    */
   @Generated
   public static final Property hardwareReliability = newProperty(2, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Get the <i>hardwareReliability</i> property.
    * @see #hardwareReliability
    */
   @Override
   @Generated
   public BBacnetReliability getHardwareReliability() { return (BBacnetReliability)get(hardwareReliability); }
   
   /**
    * Set the <i>hardwareReliability</i> property.
    * @see #hardwareReliability
    */
   @Generated
   public void setHardwareReliability(BBacnetReliability v) { set(hardwareReliability, v, null); }

////////////////////////////////////////////////////////////////
// Property "reliabilityEvaluationInhibit"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>reliabilityEvaluationInhibit</i> property.
    * @see #getReliabilityEvaluationInhibit
    * @see #setReliabilityEvaluationInhibit
    */
   @Generated
   public static final Property reliabilityEvaluationInhibit = newProperty(0, false, null);
   
   /**
    * Get the <i>reliabilityEvaluationInhibit</i> property.
    * @see #reliabilityEvaluationInhibit
    */
   @Override
   @Generated
   public boolean getReliabilityEvaluationInhibit() { return getBoolean(reliabilityEvaluationInhibit); }
   
   /**
    * Set the <i>reliabilityEvaluationInhibit</i> property.
    * @see #reliabilityEvaluationInhibit
    */
   @Generated
   public void setReliabilityEvaluationInhibit(boolean v) { setBoolean(reliabilityEvaluationInhibit, v, null); }

////////////////////////////////////////////////////////////////
// Property "reliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>reliability</i> property.
    * The BACnet reliability for a point doing fault detection.
    * @see #getReliability
    * @see #setReliability
    */
   @Generated
   public static final Property reliability = newProperty(3, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Get the <i>reliability</i> property.
    * The BACnet reliability for a point doing fault detection.
    * @see #reliability
    */
   @Override
   @Generated
   public BBacnetReliability getReliability() { return (BBacnetReliability)get(reliability); }
   
   /**
    * Set the <i>reliability</i> property.
    * The BACnet reliability for a point doing fault detection.
    * @see #reliability
    */
   @Override
   @Generated
   public void setReliability(BBacnetReliability v) { set(reliability, v, null); }

////////////////////////////////////////////////////////////////
// Action "updateInternalReliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>updateInternalReliability</i> action.
    * @see #updateInternalReliability(BBacnetReliability parameter)
    */
   @Generated
   public static final Action updateInternalReliability = newAction(16, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Invoke the <i>updateInternalReliability</i> action.
    * @see #updateInternalReliability
    */
   @Override
   @Generated
   public void updateInternalReliability(BBacnetReliability parameter) { invoke(updateInternalReliability, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "updateMonitoredReliability"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>updateMonitoredReliability</i> action.
    * @see #updateMonitoredReliability(BBacnetReliability parameter)
    */
   @Generated
   public static final Action updateMonitoredReliability = newAction(16, BBacnetReliability.noFaultDetected, null);
   
   /**
    * Invoke the <i>updateMonitoredReliability</i> action.
    * @see #updateMonitoredReliability
    */
   @Override
   @Generated
   public void updateMonitoredReliability(BBacnetReliability parameter) { invoke(updateMonitoredReliability, parameter, null); }

   @Override
   @Generated
   public Type getType() { return TYPE; }
   @Generated
   public static final Type TYPE = Sys.loadType(BEventEnrollmentFaultAlgorithm.class);


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public void doUpdateInternalReliability(BBacnetReliability value, Context context)
   {
      set(internalReliability, value, context);
   }

   public void doUpdateMonitoredReliability(BBacnetReliability value, Context context)
   {
      set(monitoredReliability, value, context);
   }


////////////////////////////////////////////////////////////////
// Algorithm
////////////////////////////////////////////////////////////////

   public BAlarmState checkFault(BStatusValue out)
   {
      return faultSupport.checkFault(out);
   }

   @Override
   public BAlarmState checkFaultAlgorithm(@SuppressWarnings("unused") BStatusValue o)
   {
      return null;
   }

   @Override
   public BBacnetReliability getAlgorithmReliability(@SuppressWarnings("unused") BAlarmState ignored)
   {
      return BBacnetReliability.noFaultDetected;
   }

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

   @Override
   public void changed(Property p, Context cx)
   {
      super.changed(p, cx);
      if(!isRunning()) return;
   	executePoint();
   }
///////////////////////////////////////////////////////////////
   private final BacnetFaultSupport faultSupport = new BacnetFaultSupport(this);
}
