package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BBacnetAlarmSourceExt is an extension to the BACnet alarm source extension
 * that defines OFFNORMAL alarms.
 */
@NiagaraType
public class
   BBacnetAlarmSourceExt
   extends BAlarmSourceExt
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

   @Override
   @Generated
   public Type getType() { return TYPE; }
   @Generated
   public static final Type TYPE = Sys.loadType(BBacnetAlarmSourceExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   /**
    * Return true if BACnet fault reliability is OK, false otherwise.
    * @return Returns true if BACnet fault reliability is OK, false otherwise.
    */
   protected boolean isFaultInhibited()
   {
      return false;  // override to take reliability into account
   }

////////////////////////////////////////////////////////////////
// BAlarmSourceExt
////////////////////////////////////////////////////////////////

   protected String getInhibitFacetText()
   {
      return OFFNORMAL_INHIBIT_FACET_TEXT;
   }

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

   private static final String OFFNORMAL_INHIBIT_FACET_TEXT = Lexicon.make("bacnet").getText("BacnetAlarmSourceExt.offnormalInhibit.facet");

}
