package com.tridium.nSnmp.comm;

import com.tridium.nSnmp.messages.SnmpMessageFactory;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.datatypes.BUdpCommConfig;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Snmp Udp config for sending requests.
 *
 */
@NiagaraType
public class BSnmpUdpCommSendConfig extends BUdpCommConfig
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
   public final static Type TYPE = Sys.loadType(BSnmpUdpCommSendConfig.class);
  
  /*+ ------------------------------------------------------------
      END BBaja GENERATED CODE
      ------------------------------------------------------------ +*/

  public static final String RECONNECT_ON_FAILURE_PROPERTY = "niagara.nsnmp.reconnectOnFailure";

  
  protected IMessageFactory makeMessageFactory()
  {
    return new SnmpMessageFactory();
  }
  
  public boolean getReconnectOnFailure()
  {
    return RECONNECT_ON_FAILURE;
  }
  
  private static final boolean RECONNECT_ON_FAILURE = Boolean.parseBoolean(AccessController.doPrivileged(new PrivilegedAction<String>()
  {
    public String run()
    {
      return System.getProperty(RECONNECT_ON_FAILURE_PROPERTY, "true");
    }
  }));

}
