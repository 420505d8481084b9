// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.syslog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.baja.security.AuditEvent;

/** Turns an audit event into the head of a syslog line (RFC 3164): priority and time stamp. */
public class AuditAdapter
{
  /** "&lt;facility * 8 + notice&gt;". */
  public String adaptPriority(AuditEvent event, int facility)
  {
    return "<" + (facility * 8 + NOTICE) + ">";
  }

  /** "MMM dd HH:mm:ss" with the day padded by a space. */
  public String adaptTimeStamp(AuditEvent event)
  {
    String s = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.ENGLISH).format(new Date(event.getTimestamp().getMillis()));
    return s.charAt(4) == '0' ? s.substring(0, 4) + ' ' + s.substring(5) : s;
  }

  private static final int NOTICE = 5;
}
