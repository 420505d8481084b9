package com.tridium.net;

import com.tridium.nre.firewall.IpProtocol;

import javax.baja.firewall.BIpProtocolEnum;
import javax.baja.firewall.BServerPort;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BIRestrictedComponent;

/**
 * Helper class used for choosing IP protocols and IP addresses.
 *
 */
@NiagaraType
@NiagaraProperty(
  name = "ipProtocol",
  type = "BIpProtocolEnum",
  defaultValue = "BIpProtocolEnum.tcp",
  override = true
)
@NiagaraProperty(
  name = "adapter",
  type = "String",
  defaultValue = "any",
  override = true
)
public class BFirewallPortHelper extends BServerPort
  implements BIRestrictedComponent
{

  public BFirewallPortHelper()
  {
  }

  public BFirewallPortHelper(int port, IpProtocol ipProtocol)
  {
    super(port, ipProtocol);
  }

  public BIcon getIcon()
  {
    return icon;
  }

  public boolean isParentLegal(BComponent parentComponent)
  {
    return true;
  }

  public void changed(Property property, Context context)
  {
    if (isRunning() &&
        (property.equals(publicServerPort) ||
         property.equals(localServerPort) ||
         property.equals(adapter) ||
         property.equals(ipProtocol)))
    {
      updateFirewallRules();
    }

  }

  public final void checkParentForRestrictedComponent(BComponent parentComponent, Context context)
  {
    BIRestrictedComponent.checkContextForSuperUser(this, context);
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.make("module://icons/x16/rule.png");

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "ipProtocol"

  /**
   * Slot for the {@code ipProtocol} property.
   */
  @Generated
  public static final Property ipProtocol = newProperty(0, BIpProtocolEnum.tcp, null);

  //endregion Property "ipProtocol"

  //region Property "adapter"

  /**
   * Slot for the {@code adapter} property.
   */
  @Generated
  public static final Property adapter = newProperty(0, "any", null);

  //endregion Property "adapter"

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }

  @Generated
  public static final Type TYPE = Sys.loadType(BFirewallPortHelper.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
