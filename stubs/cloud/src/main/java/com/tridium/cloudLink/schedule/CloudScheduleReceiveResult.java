// Stand-in for the cloud connector core (not here): how writing a schedule from the cloud went,
// "Success" or "Fail" with a message.
package com.tridium.cloudLink.schedule;

public class CloudScheduleReceiveResult
{
  public CloudScheduleReceiveResult(String status, String message)
  {
    this.status = status;
    this.message = message;
  }

  public String getStatus() { return status; }
  public String getMessages() { return message; }
  public boolean isSuccessful() { return "Success".equals(status); }

  @Override
  public String toString() { return status + ": " + message; }

  private final String status;
  private final String message;
}
