package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BBacnetOutOfRangeFaultAlgorithm is a BACnet algorithm that inhibits 
 * the fault detector if the alarm source has error reliability.
 */
@NiagaraType
@NiagaraProperties
({
   @NiagaraProperty(
      name = "deadband",
      type = "double",
      defaultValue = "0",
      flags = 4,
      facets = {@Facet("BFacets.make(BFacets.MIN, BFloat.make(0))")},
      override = true
   ),
   @NiagaraProperty(
      name = "highLimitText",
      type = "BFormat",
      defaultValue = "BFormat.DEFAULT",
      flags = 4,
      facets = {@Facet("BFacets.make(BFacets.MULTI_LINE, BBoolean.TRUE)")},
      override = true
   ),
   @NiagaraProperty(
      name = "lowLimitText",
      type = "BFormat",
      defaultValue = "BFormat.DEFAULT",
      flags = 4,
      facets = {@Facet("BFacets.make(BFacets.MULTI_LINE, BBoolean.TRUE)")},
      override = true
   ),
   @NiagaraProperty(
      name = "limitEnable",
      type = "BLimitEnable",
      defaultValue = "LIMIT_ENABLE_TRUE_TRUE",
      flags = 4,
      override = true
   ),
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
   BBacnetOutOfRangeFaultAlgorithm
   extends BOutOfRangeFaultAlgorithm
   implements IBacnetFaultAlgorithm
{
   // Cache a BLimitEnable so that we don't have to instantiate it continuously.
   // The instance is assigned to limitEnable's default value param so it may be static.
   private static final BLimitEnable LIMIT_ENABLE_TRUE_TRUE = new BLimitEnable();

   static 
   {
      LIMIT_ENABLE_TRUE_TRUE.setHighLimitEnable(true);
      LIMIT_ENABLE_TRUE_TRUE.setLowLimitEnable(true);
   }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "deadband"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>deadband</i> property.
    */
   @Generated
   public static final Property deadband = newProperty(4, 0, BFacets.make("min", BFloat.make(0.0F)));

////////////////////////////////////////////////////////////////
// Property "highLimitText"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>highLimitText</i> property.
    */
   @Generated
   public static final Property highLimitText = newProperty(4, BFormat.DEFAULT, BFacets.make("multiLine", BBoolean.TRUE));

////////////////////////////////////////////////////////////////
// Property "lowLimitText"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>lowLimitText</i> property.
    */
   @Generated
   public static final Property lowLimitText = newProperty(4, BFormat.DEFAULT, BFacets.make("multiLine", BBoolean.TRUE));

////////////////////////////////////////////////////////////////
// Property "limitEnable"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the <i>limitEnable</i> property.
    */
   @Generated
   public static final Property limitEnable = newProperty(4, LIMIT_ENABLE_TRUE_TRUE, null);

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
   public static final Type TYPE = Sys.loadType(BBacnetOutOfRangeFaultAlgorithm.class);


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public void doUpdateInternalReliability(BBacnetReliability value, Context context)
   {
      set(internalReliability, value, context);
   }

////////////////////////////////////////////////////////////////
// BOutOfRangeFaultAlgorithm
////////////////////////////////////////////////////////////////

   @Override
   public BAlarmState checkFault(BStatusValue o)
   {
      return faultSupport.checkFault(o);
   }

   @Override
   public BAlarmState checkFaultAlgorithm(BStatusValue o)
   {
      return super.checkFault(o);
   }


   @Override
   public BBacnetReliability getAlgorithmReliability(@SuppressWarnings("unused") BAlarmState ignored)
   {
      if (getInHighState())
      {
         return BBacnetReliability.overRange;
      }

      if (getInLowState())
      {
         return BBacnetReliability.underRange;
      }


      return BBacnetReliability.noFaultDetected;
   }

////////////////////////////////////////////////////////////////
   private final BacnetFaultSupport faultSupport = new BacnetFaultSupport(this);
}
