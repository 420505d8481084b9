// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.syslog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * Sends syslog messages over UDP to the configured server. The station's syslog settings
 * (enabled, which audits, facility, tag, server) are set here by the host.
 */
public final class SyslogManager
{
  private SyslogManager() {}

  public static SyslogManager getInstance() { return INSTANCE; }

  public boolean getEnabled() { return enabled; }
  public void setEnabled(boolean v) { enabled = v; }
  public boolean getSecurityAuditEnabled() { return securityAudit; }
  public void setSecurityAuditEnabled(boolean v) { securityAudit = v; }
  public boolean getStationAuditEnabled() { return stationAudit; }
  public void setStationAuditEnabled(boolean v) { stationAudit = v; }
  public int getFacility() { return facility; }
  public void setFacility(int v) { facility = v; }
  public String getEnvironmentTag() { return tag; }
  public void setEnvironmentTag(String v) { tag = v; }

  public void setServer(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  /** Sends the message's text as one datagram. */
  public void publish(Message message) throws IOException
  {
    byte[] data = message.getText().getBytes(StandardCharsets.UTF_8);
    try (DatagramSocket s = new DatagramSocket())
    {
      s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
    }
  }

  public static final Logger LOG = Logger.getLogger("syslog");

  private volatile boolean enabled;
  private volatile boolean securityAudit = true;
  private volatile boolean stationAudit = true;
  private volatile int facility = 1;
  private volatile String tag = "station";
  private volatile String host = "127.0.0.1";
  private volatile int port = 514;

  private static final SyslogManager INSTANCE = new SyslogManager();
}
