// Stand-in for the cloud connector core (not here): whether an alarm acknowledgement went through.
package com.tridium.cloudLink.msg;

public class AckAlarmResult
{
  public AckAlarmResult(boolean status, String message)
  {
    this.status = status;
    this.message = message;
  }

  public boolean getStatus() { return status; }
  public String getMessage() { return message; }

  private final boolean status;
  private final String message;
}
