package com.tridium.nSnmp.comm;

import com.tridium.nre.firewall.IpProtocol;

import javax.baja.firewall.BServerPort;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sub class of the server port class that does nothing, used as a placeholder
 * when the user sets the receive port to zero. "Marker" type for when
 * firewall rules are not needed for SNMP
 *
 */
@NiagaraType
public class BNullFirewallRuleSnmpServerPort
  extends BServerPort
{
  /*+ ------------------------------------------------------------
      BEGIN BBaja GENERATED CODE - DO NOT EDIT 
      ------------------------------------------------------------ +*/

    /*
    * Returns the Type associated with this Object.
    * This method is useful when using a type safe API
    */
   @Override
   @Generated
   public Type getType()
   {
      return TYPE;
   }

   /**
    * The type of this object, which can be used to create new
    * instances on the heap. Also useful when using the type
    * safe API.
    */
   @Generated
   public final static Type TYPE = Sys.loadType(BNullFirewallRuleSnmpServerPort.class);
  
  /*+ ------------------------------------------------------------
      END BBaja GENERATED CODE
      ------------------------------------------------------------ +*/

  public BNullFirewallRuleSnmpServerPort() 
  {
    super();
  }
  
  public BNullFirewallRuleSnmpServerPort(int rxPort, IpProtocol protocol)
  {
    super(rxPort, protocol);
  }
  
  @Override
  public void updateFirewallRules()
  {
    /* no-op */
  }
}
