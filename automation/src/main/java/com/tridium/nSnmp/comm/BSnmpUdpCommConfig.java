package com.tridium.nSnmp.comm;

import com.tridium.nSnmp.messages.SnmpMessageFactory;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.datatypes.BUdpCommConfig;
import com.tridium.nre.firewall.IpProtocol;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.firewall.BServerPort;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSnmpUdpCommConfig is the network configuration
 *   for the UDP protocol.
 *
 */
@NiagaraProperty(
  name = "receivePort",
  type = "BServerPort",
  defaultValue = "new BServerPort()"
)
@NiagaraType
public class BSnmpUdpCommConfig extends BUdpCommConfig
{
  /*+ ------------------------------------------------------------
      BEGIN BBaja GENERATED CODE - DO NOT EDIT 
      ------------------------------------------------------------ +*/

    // Property "receivePort"

    /**
     * Slot for the {@code receivePort} property.
     * @see #getReceivePort
     * @see #setReceivePort
     */
    @Generated
    public static final Property receivePort = newProperty(0, new BServerPort(), null);

    /**
     * Get the {@code receivePort} property.
     * @see #receivePort
     */
    @Generated
    public BServerPort getReceivePort() { return (BServerPort)get(receivePort); }

    /**
     * Set the {@code receivePort} property.
     * @see #receivePort
     */
    @Generated
    public void setReceivePort(BServerPort v) { set(receivePort, v, null); }

    //endregion Property "receivePort"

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
   public final static Type TYPE = Sys.loadType(BSnmpUdpCommConfig.class);
  
  /*+ ------------------------------------------------------------
      END BBaja GENERATED CODE
      ------------------------------------------------------------ +*/

  
  public static final String RECONNECT_ON_FAILURE_PROPERTY = "niagara.nsnmp.reconnectOnFailure";

  public BSnmpUdpCommConfig() {}  
  
  public BSnmpUdpCommConfig(BServerPort serverPort)
  {
    this.setFlags(address, Flags.HIDDEN);
    setReceivePort(serverPort);
  }
  
  protected IMessageFactory makeMessageFactory()
  {
    return new SnmpMessageFactory();
  }
  
  @Override
  public String toString(Context context)
  {
    return "local:" + getReceivePort().toString(context);
  }

  @Override
  public void ccStarted()
  {
    if(!(getReceivePort() instanceof BNullFirewallRuleSnmpServerPort)
       && getReceivePort().getPublicServerPort() == 0)
    {
      // receivePort is set to zero.
      // Disable udp firewall rules by using a null firewall rule BServerPort
      setReceivePort(new BNullFirewallRuleSnmpServerPort(0, IpProtocol.UDP));
    } 
  }
  
  @Override
  public void ccChanged(Property property, Context context)
  {
    if (!isRunning())
    {
      return;
    }

    if (property == BSnmpUdpCommConfig.receivePort)
    {
      int bindingPort = getReceivePort().getBindingPort();
      setAddress(new BIpAddress("local", bindingPort));
    }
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
