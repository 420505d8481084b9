package com.tridium.syslog;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import com.tridium.nre.syslog.SyslogManager;
import com.tridium.nre.util.IPAddressUtil;

import javax.baja.security.AuditEvent;
import javax.baja.sys.BAbsTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Audit events published to a syslog server on loopback. */
class SyslogAuditHandlerTest
{
  @AfterEach
  void disable()
  {
    SyslogManager.getInstance().setEnabled(false);
  }

  private static AuditEvent event()
  {
    return new AuditEvent(BAbsTime.make(1_700_000_000_000L), "admin", "/Drivers/Net", "Changed", "enabled", "true", "false");
  }

  @Test
  void publishesAuditAndSecurityEventsAsEnabled() throws Exception
  {
    try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
    {
      server.setSoTimeout(5000);
      SyslogManager m = SyslogManager.getInstance();
      m.setServer("127.0.0.1", server.getLocalPort());
      m.setFacility(4);
      m.setEnvironmentTag("niagara");
      m.setEnabled(true);
      m.setSecurityAuditEnabled(false);
      SyslogAuditHandler handler = new SyslogAuditHandler();
      handler.publish(event(), true); // security audits are off: nothing sent
      handler.publish(event(), false);
      DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
      server.receive(p);
      String line = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
      assertTrue(line.startsWith("<37>"), line);
      assertTrue(line.contains(" " + IPAddressUtil.getHostName() + " niagara: AUDIT ["), line);
      assertTrue(line.endsWith("][admin][/Drivers/Net] Changed enabled: true -> false"), line);

      m.setSecurityAuditEnabled(true);
      handler.publish(event(), true);
      server.receive(p);
      assertTrue(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).contains("niagara: SECURITY_AUDIT ["));
    }
  }
}
