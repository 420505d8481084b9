// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.firewall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform firewall of this stand-in host: the rules that server ports have opened, one rule
 * per owner, replaced when the owner applies its rules again.
 */
public final class Firewall
{
  private Firewall() {}

  /** An open port: number, protocol and the adapter it is open on ("any" for all). */
  public static final class Rule
  {
    Rule(int port, IpProtocol protocol, String adapter)
    {
      this.port = port;
      this.protocol = protocol;
      this.adapter = adapter;
    }

    public final int port;
    public final IpProtocol protocol;
    public final String adapter;

    @Override
    public String toString() { return protocol + "/" + port + "@" + adapter; }
  }

  public static void open(Object owner, int port, IpProtocol protocol, String adapter)
  {
    RULES.put(owner, new Rule(port, protocol, adapter));
  }

  public static void close(Object owner)
  {
    RULES.remove(owner);
  }

  public static Rule getRule(Object owner) { return RULES.get(owner); }

  public static List<Rule> getRules() { return new ArrayList<>(RULES.values()); }

  private static final Map<Object, Rule> RULES = new ConcurrentHashMap<>();
}
