// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.syslog;

/** The text of one syslog message. */
public class Message
{
  public void print(String s) { text.append(s); }

  public String getText() { return text.toString(); }

  @Override
  public String toString() { return getText(); }

  private final StringBuilder text = new StringBuilder();
}
