package com.tridium.net;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.nre.firewall.Firewall;
import com.tridium.nre.firewall.IpProtocol;
import com.tridium.sys.Nre;

import javax.baja.firewall.BIpProtocolEnum;
import javax.baja.security.PermissionException;
import javax.baja.sys.BStation;
import javax.baja.sys.BasicContext;
import javax.baja.user.BUser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The firewall port helper in a running station: its rule follows its properties. */
class BFirewallPortHelperTest
{
  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  @Test
  void rulesFollowTheHelpersProperties() throws Exception
  {
    BStation station = new BStation("test");
    Nre.startStation(station);
    BFirewallPortHelper helper = new BFirewallPortHelper(4911, IpProtocol.TCP);
    station.add("webPort", helper);
    assertEquals(4911, Firewall.getRule(helper).port);
    helper.setPublicServerPort(4912);
    helper.set(BFirewallPortHelper.ipProtocol, BIpProtocolEnum.udp);
    helper.set(BFirewallPortHelper.adapter, javax.baja.sys.BString.make("eth0"));
    Firewall.Rule rule = Firewall.getRule(helper);
    assertEquals(4912, rule.port);
    assertEquals(IpProtocol.UDP, rule.protocol);
    assertEquals("eth0", rule.adapter);
  }

  @Test
  void onlyASuperUserMayAddIt() throws Exception
  {
    BStation station = new BStation("test");
    Nre.startStation(station);
    BUser operator = new BUser();
    assertThrows(PermissionException.class, () -> station.add("p1", new BFirewallPortHelper(1, IpProtocol.TCP), 0, null, new BasicContext(operator)));
    BUser admin = new BUser();
    admin.setSuperUser(true);
    station.add("p2", new BFirewallPortHelper(2, IpProtocol.TCP), 0, null, new BasicContext(admin));
    assertNotNull(station.get("p2"));
  }
}
