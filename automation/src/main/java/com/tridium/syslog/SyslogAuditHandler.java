/*
 * Turns audit events into syslog messages. publish checks the manager's enabled flags and a
 * per-thread guard, then builds one line of priority, timestamp, host, environment tag, an AUDIT
 * or SECURITY_AUDIT label and a bracketed summary. It hands that line to the shared SyslogManager.
 */
package com.tridium.syslog;

import com.tridium.nre.syslog.Message;
import com.tridium.nre.syslog.SyslogManager;
import com.tridium.nre.util.IPAddressUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.baja.security.AuditEvent;

/**
 * Handles all audit events and publishes them as syslog messages.
 *
 */
public class SyslogAuditHandler  
{
  public SyslogAuditHandler()
  {
    logManager = SyslogManager.getInstance();
    
  }

  public void publish(AuditEvent event, boolean isSecurityAuditEvent)
  {
    if (!logManager.getEnabled())
    {
      return;
    }
    
    if(ignoreMessages.get())
    {
      //If ignore messages is set to true then stop processing
      //audit from messaging handler.
      return;
    }    

    try
    {
      //Disable message publishing while processing audit.
      //Since publishing messages also logs into audit.
      ignoreMessages.set(true);
      
      // The guard flag is already set here, so these early returns still pass through the finally
      // block, which clears it.
      if (isSecurityAuditEvent)
      {
        if (!logManager.getSecurityAuditEnabled())
        {
          return;
        }
      }
      else
      {
        if(!logManager.getStationAuditEnabled())
        {
          return;
        }
      }
      
      SyslogManager.LOG.fine("Publishing audit record");
      try
      {
        StringBuilder msgString = new StringBuilder();

        String priority = auditAdapter.adaptPriority(event,logManager.getFacility());
        msgString.append(priority);

        String timestamp = auditAdapter.adaptTimeStamp(event);
        msgString.append(timestamp).append(' ');
          
        String host = IPAddressUtil.getHostName();
        msgString.append(host).append(' ');

        String tag = logManager.getEnvironmentTag();
        msgString.append(tag).append(": ");
        
        msgString.append(isSecurityAuditEvent ? "SECURITY_AUDIT " : "AUDIT ").append(format(event));
          
        Message message = new Message();
        message.print(msgString.toString());

        logManager.publish(message);
      }
      catch (Throwable t)
      {
        SyslogManager.LOG.log(Level.SEVERE, "Failed to publish audit record.", t);
      }
    }
    finally
    {
      // Resetting on every exit keeps later events on this thread from being dropped.
      ignoreMessages.set(false);
    }
  }

  private static String format(AuditEvent event) 
  {
    StringBuilder s = new StringBuilder();
    
    // The shared static SimpleDateFormat is not thread-safe, so each call formats with its own
    // clone.
    s.append('[').append(((DateFormat) format.clone()).format(new Date(event.getTimestamp().getMillis()))).append("][")
      .append(event.getUserName()).append("][").append(event.getTarget()).append("] ")
        .append(event.toSummaryString());  
        
    return s.toString();
  } 
  
  private final AuditAdapter auditAdapter = new AuditAdapter();
  private final SyslogManager logManager;
  
  /**
   * Each thread gets its own flag, starting false, so only the thread that is publishing skips
   * nested events.
   */
  private final ThreadLocal<Boolean> ignoreMessages = ThreadLocal.withInitial(() -> Boolean.FALSE);
  
  private static final DateFormat format = new SimpleDateFormat("HH:mm:ss dd-MMM-yy z");

}
