package com.tridium.nSnmp.comm;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.nre.firewall.Firewall;
import com.tridium.nre.firewall.IpProtocol;
import com.tridium.sys.Nre;

import javax.baja.firewall.BServerPort;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The SNMP comm configs in a running station: receive port, firewall rule, bound address. */
class BSnmpUdpCommConfigTest
{
  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private static BSnmpUdpCommConfig start(int port) throws Exception
  {
    BStation station = new BStation("test");
    BSnmpUdpCommConfig cc = new BSnmpUdpCommConfig(new BServerPort(port, IpProtocol.UDP));
    station.add("snmpComm", cc);
    Nre.startStation(station);
    return cc;
  }

  @Test
  void receivePortOpensTheFirewallAndSetsTheAddress() throws Exception
  {
    BSnmpUdpCommConfig cc = start(16161);
    BServerPort port = cc.getReceivePort();
    assertEquals(16161, Firewall.getRule(port).port);
    assertEquals(IpProtocol.UDP, Firewall.getRule(port).protocol);
    cc.setReceivePort(new BServerPort(16162, IpProtocol.UDP));
    assertEquals(new BIpAddress("local", 16162), cc.getAddress());
    assertNull(Firewall.getRule(port));
    assertEquals(16162, Firewall.getRule(cc.getReceivePort()).port);
    assertEquals("local:16162", cc.toString(null));
    assertTrue(cc.getReconnectOnFailure());
  }

  @Test
  void portZeroNeedsNoFirewallRule() throws Exception
  {
    BSnmpUdpCommConfig cc = start(0);
    assertInstanceOf(BNullFirewallRuleSnmpServerPort.class, cc.getReceivePort());
    assertNull(Firewall.getRule(cc.getReceivePort()));
  }
}
