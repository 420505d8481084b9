package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.fault.BEnumFaultAlgorithm;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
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
 * BBacnetEnumFaultAlgorithm is a BACnet algorithm that inhibits 
 * the fault detector if the alarm source has error reliability.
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
@NiagaraAction(
   name = "updateInternalReliability",
   parameterType = "BBacnetReliability",
   defaultValue = "noFaultDetected",
   flags = 16
)
public final class
   BBacnetEnumFaultAlgorithm
   extends BEnumFaultAlgorithm
   implements IBacnetFaultAlgorithm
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

   @Generated
   public Type getType() { return TYPE; }
   @Generated
   public static final Type TYPE = Sys.loadType(BBacnetEnumFaultAlgorithm.class);


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public void doUpdateInternalReliability(BBacnetReliability value, Context context)
   {
      set(internalReliability, value, context);
   }


////////////////////////////////////////////////////////////////
// BEnumFaultAlgorithm
////////////////////////////////////////////////////////////////

   @Override
   public BAlarmState checkFault(BStatusValue out)
   {
      return faultSupport.checkFault(out);
   }

   @Override
   public BAlarmState checkFaultAlgorithm(BStatusValue o)
   {
      return super.checkFault(o);
   }


   @Override
   public BBacnetReliability getAlgorithmReliability(@SuppressWarnings("unused") BAlarmState alarmState)
   {
     //It is impossible to know which state is in fault, 
      //hence just use one of the proper enum values
      // if algorithm is in fault. noFaultDetected otherwise.
      return
         isCurrentFault() ?
         BBacnetReliability.multiStateFault :
         BBacnetReliability.noFaultDetected;
   }

   ///////////////////////////////////////////////////////////////
   private final BacnetFaultSupport faultSupport = new BacnetFaultSupport(this);
  
}
